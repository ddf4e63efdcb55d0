/*
 * Clears the chosen category by writing null into the shared state, so every reader recomposes
 * with no category selected.
 */
package com.brimevo.ui.components

import androidx.compose.runtime.MutableState
import com.brimevo.core.extension.ModuleCategory

/**
 * 清除分类选择的操作
 */
internal class ClearCategoryAction(
    private val selectedCategory: MutableState<ModuleCategory?>
) : () -> Unit {
    override fun invoke() {
        selectedCategory.value = null
    }
}
