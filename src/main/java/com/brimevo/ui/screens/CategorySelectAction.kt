package com.brimevo.ui.screens

import com.brimevo.core.extension.ModuleCategory

/**
 * 选择分类回调
 */
private class CategorySelectAction(
    private val onSelect: (ModuleCategory?) -> Unit,
    private val category: ModuleCategory
) : () -> Unit {
    
    /**
     * Always passes a non-null category, unlike the auto-detect entry.
     */
    override fun invoke() { onSelect(category) }
}
