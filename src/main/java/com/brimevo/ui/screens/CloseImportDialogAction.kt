package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState

/**
 * Closes the import dialog of ExtensionModuleScreen.
 */
internal class CloseImportDialogAction(
    private val showImportDialog: MutableState<Boolean>
) : () -> Unit {
    /**
     * Only hides the import dialog; calling it repeatedly has no further effect.
     */
    override fun invoke() {
        showImportDialog.value = false
    }
}
