package com.brimevo.ui.screens

import com.brimevo.core.extension.ModuleCategory

/**
 * 选择分类回调
 */
internal class CategorySelectAction(
    private val onSelect: (ModuleCategory?) -> Unit,
    private val category: ModuleCategory
) : () -> Unit {
    
    /**
     * Always passes a non-null category, unlike the auto-detect entry.
     */
    override fun invoke() { onSelect(category) }
}

/**
 * One tap both applies the chosen category and closes the module editor's category dialog.
 */
internal class EditorCategorySelectAction(
    private val selectedCategory: ModuleCategory,
    private val categoryState: androidx.compose.runtime.MutableState<ModuleCategory>,
    private val showCategoryDialogState: androidx.compose.runtime.MutableState<Boolean>,
) : Function0<Unit> {
    override fun invoke() {
        categoryState.value = selectedCategory
        showCategoryDialogState.value = false
    }
}
