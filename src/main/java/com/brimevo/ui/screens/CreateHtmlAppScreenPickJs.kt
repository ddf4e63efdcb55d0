package com.brimevo.ui.screens

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher

class CreateHtmlAppScreenPickJs(
    private val jsPickerLauncher: ManagedActivityResultLauncher<String, Uri?>
) : () -> Unit {
    override fun invoke() {
        // The wildcard MIME type lets the picker show every file type, not only scripts.
        jsPickerLauncher.launch("*/*")
    }
}
