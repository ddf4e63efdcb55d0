/*
 * Callback that opens a dialog by setting its shared visibility state to true.
 */
package com.brimevo.ui.components

import androidx.compose.runtime.MutableState

private data class ShowModuleDialogAction(
    private val showModuleDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showModuleDialog.value = true
    }
}
