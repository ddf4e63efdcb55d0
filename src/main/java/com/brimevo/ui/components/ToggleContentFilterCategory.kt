/*
 * Callback that toggles the content-filter category in shared state.
 */
package com.brimevo.ui.components

import androidx.compose.runtime.MutableState
import com.brimevo.core.extension.ModuleCategory

private data class ToggleContentFilterCategory(
    private val selectedCategory: MutableState<ModuleCategory?>
) : () -> Unit {
    override fun invoke() {
        // If it is already selected it is cleared to null; from null or another category it
        // becomes CONTENT_FILTER.
        selectedCategory.value = if (selectedCategory.value == ModuleCategory.CONTENT_FILTER) null else ModuleCategory.CONTENT_FILTER
    }
}
