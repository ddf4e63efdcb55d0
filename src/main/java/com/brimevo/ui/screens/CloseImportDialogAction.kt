package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState

/**
 * Lambda for {() -> Unit} in ExtensionModuleScreen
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
