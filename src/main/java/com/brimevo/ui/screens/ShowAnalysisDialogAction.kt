/*
 * A no-argument callback that sets the dialog flag to true; nothing here sets it back to false.
 */
package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState

internal class ShowAnalysisDialogAction(
    private val showAnalysisDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showAnalysisDialog.value = true
    }
}
