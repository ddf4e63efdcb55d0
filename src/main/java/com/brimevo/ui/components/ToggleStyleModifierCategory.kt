/*
 * Callback that toggles the style-modifier category in shared state.
 */
package com.brimevo.ui.components

import androidx.compose.runtime.MutableState
import com.brimevo.core.extension.ModuleCategory

private data class ToggleStyleModifierCategory(
    private val selectedCategory: MutableState<ModuleCategory?>
) : () -> Unit {
    override fun invoke() {
        // If it is already selected it is cleared to null; from null or another category it
        // becomes STYLE_MODIFIER.
        selectedCategory.value = if (selectedCategory.value == ModuleCategory.STYLE_MODIFIER) null else ModuleCategory.STYLE_MODIFIER
    }
}
