package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState

/**
 * 显示清空对话框操作
 * Show clear dialog action
 * 
 * 无参数的 lambda，用于显示清空确认对话框
 * Lambda with no parameters for showing the clear confirmation dialog
 * 
 * @param showClearDialog 显示清空对话框状态
 */
internal class ShowClearDialogAction(
    private val showClearDialog: MutableState<Boolean>
) : () -> Unit {
    /**
     * Implementing () -> Unit lets this be passed wherever an onClick lambda is expected.
     */
    override fun invoke() {
        // Only raises the dialog flag; no rules are cleared here.
        showClearDialog.value = true
    }
}
