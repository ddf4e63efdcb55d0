package com.brimevo.ui.screens

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher

/** Open splash image picker */
internal class OpenSplashImagePicker(
    private val splashImagePickerLauncher: ManagedActivityResultLauncher<String, Uri?>
) : () -> Unit {
    /**
     * Uses its own launcher, so splash picks return to a different result callback than the image
     * picker.
     */
    override fun invoke() = splashImagePickerLauncher.launch("image/*")
}
