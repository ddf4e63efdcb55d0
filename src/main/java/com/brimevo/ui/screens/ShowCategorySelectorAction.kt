/*
 * Callback that opens the category selector by setting its flag.
 */
package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState

/**
 * 显示分类选择器回调
 */
internal class ShowCategorySelectorAction(private val showCategorySelector: MutableState<Boolean>) : () -> Unit {
    
    /**
     * Repeated taps just keep the flag true.
     */
    override fun invoke() { showCategorySelector.value = true }
}
