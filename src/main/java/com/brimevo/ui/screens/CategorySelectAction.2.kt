package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState
import com.brimevo.core.extension.ModuleCategory

/**
 * One tap both applies the chosen category and closes the category dialog.
 */
internal class CategorySelectAction(
    private val selectedCategory: ModuleCategory,

    private val categoryState: MutableState<ModuleCategory>,

    private val showCategoryDialogState: MutableState<Boolean>,
) : Function0<Unit> {
    override fun invoke() {
        categoryState.value = selectedCategory
        showCategoryDialogState.value = false
    }
}
