/*
 * Callback that toggles the function-enhance category in shared state.
 */
package com.brimevo.ui.components

import androidx.compose.runtime.MutableState
import com.brimevo.core.extension.ModuleCategory

private data class ToggleFunctionEnhanceCategory(
    private val selectedCategory: MutableState<ModuleCategory?>
) : () -> Unit {
    override fun invoke() {
        // If it is already selected it is cleared to null; from null or another category it
        // becomes FUNCTION_ENHANCE.
        selectedCategory.value = if (selectedCategory.value == ModuleCategory.FUNCTION_ENHANCE) null else ModuleCategory.FUNCTION_ENHANCE
    }
}
