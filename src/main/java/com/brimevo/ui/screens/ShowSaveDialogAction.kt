/*
 * Opens the save dialog by setting its shared visibility flag to true.
 */
package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState

/**
 * 显示保存对话框
 */
internal class ShowSaveDialogAction(
    private val showSaveDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showSaveDialog.value = true
    }
}
