package com.brimevo.ui.components

import androidx.compose.runtime.MutableState
import com.brimevo.core.extension.ModuleCategory

private data class ClearCategoryAction(
    private val selectedCategory: MutableState<ModuleCategory?>
) : () -> Unit {
    override fun invoke() {
        // null means no category is selected, the state the toggles return to.
        selectedCategory.value = null
    }
}
