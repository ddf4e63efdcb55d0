/*
 * Callback that resets the shared category choice to null.
 */
package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState

import com.brimevo.core.extension.ModuleCategory

/**
 * 清除分类回调
 */
private class ClearCategoryAction(private val selectedCategory: MutableState<ModuleCategory?>) : () -> Unit {
    
    /**
     * Null is the value the auto-detect row treats as selected.
     */
    override fun invoke() { selectedCategory.value = null }
}
