/*
 * Sets the shared flag that shows the activation dialog, and nothing here sets it back to false.
 */
package com.brimevo.ui.shell

import androidx.compose.runtime.MutableState

/**
 * Show the activation dialog
 */
internal class ShowActivationDialogAction(
    private val showActivationDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() { showActivationDialog.value = true }
}
