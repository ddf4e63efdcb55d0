/*
 * Opens the save preset dialog by setting its shared visibility flag to true. Resetting the flag
 * is up to the state's owner.
 */
package com.brimevo.ui.components

import androidx.compose.runtime.MutableState

/**
 * 显示保存预设对话框状态的操作
 */
internal class ShowSavePresetDialogAction(
    private val showSavePresetDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showSavePresetDialog.value = true
    }
}
