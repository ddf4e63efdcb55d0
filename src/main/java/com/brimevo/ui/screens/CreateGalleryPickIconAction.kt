package com.brimevo.ui.screens

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher

internal class CreateGalleryPickIconAction(
    private val launcher: ManagedActivityResultLauncher<String, Uri?>
) : () -> Unit {
    override fun invoke() {
        // The MIME filter limits the picker to images. The chosen Uri comes back through the
        // launcher's callback.
        launcher.launch("image/*")
    }
}
