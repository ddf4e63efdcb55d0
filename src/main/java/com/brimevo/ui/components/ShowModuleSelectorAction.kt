/*
 * Opens the module selector by setting its shared visibility flag to true. Repeated calls change
 * nothing.
 */
package com.brimevo.ui.components

import androidx.compose.runtime.MutableState

/**
 * 显示模块选择器状态的操作
 */
internal class ShowModuleSelectorAction(
    private val showModuleSelector: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showModuleSelector.value = true
    }
}
