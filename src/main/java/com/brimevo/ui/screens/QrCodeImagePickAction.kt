package com.brimevo.ui.screens

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState

/**
 * Lambda for {() -> Unit} in ExtensionModuleScreen
 */
internal class QrCodeImagePickAction(
    private val qrCodeImagePickerLauncher: ManagedActivityResultLauncher<String, Uri?>,
    private val showImportDialog: MutableState<Boolean>
) : () -> Unit {
    /**
     * Hides the import dialog, then opens a picker limited to images, since the code is read from
     * a bitmap.
     */
    override fun invoke() {
        showImportDialog.value = false
        qrCodeImagePickerLauncher.launch("image/*")
    }
}
