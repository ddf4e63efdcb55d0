package com.brimevo.ui.screens

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState

/**
 * Lambda for {() -> Unit} in ExtensionModuleScreen
 */
internal class PickFileAction(
    private val filePickerLauncher: ManagedActivityResultLauncher<String, Uri?>,
    private val showImportDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showImportDialog.value = false
        filePickerLauncher.launch("*/*")
    }
}
