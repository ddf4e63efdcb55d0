package com.brimevo.ui.screens

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher

// ==================== Edit Page: Splash / BGM / ActivationDialog ====================

/** Open image picker */
internal class OpenImagePicker(
    private val imagePickerLauncher: ManagedActivityResultLauncher<String, Uri?>
) : () -> Unit {
    override fun invoke() = imagePickerLauncher.launch("image/*")
}
