/*
 * Closes the export dialog by clearing the shared flag, without exporting anything.
 */
package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState

internal class DismissExportDialog(
    private val showExportDialogState: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        showExportDialogState.value = false
    }
}
