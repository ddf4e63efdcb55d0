package com.brimevo.ui.screens

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher

/** Open image picker */
internal class OpenImagePicker(
    private val imagePickerLauncher: ManagedActivityResultLauncher<String, Uri?>
) : () -> Unit {
    override fun invoke() = imagePickerLauncher.launch("image/*")
}
