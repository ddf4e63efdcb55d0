/*
 * Opens the activation-code dialog by setting its shared visibility flag to true.
 */
package com.brimevo.ui.webview

import androidx.compose.runtime.MutableState

/**
 * 激活码弹窗显示动作
 */
internal class ShowActivationDialogAction(
    private val showActivationDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showActivationDialog.value = true
    }
}
