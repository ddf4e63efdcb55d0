/*
 * Sets the shared test dialog flag to true, so composables reading it show the dialog on
 * recomposition.
 */
package com.brimevo.ui.components

import androidx.compose.runtime.MutableState

/**
 * 显示测试对话框状态的操作
 */
internal class ShowTestDialogAction(
    private val showTestDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showTestDialog.value = true
    }
}
