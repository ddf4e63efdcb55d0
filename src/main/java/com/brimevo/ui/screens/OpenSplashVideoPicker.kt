package com.brimevo.ui.screens

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher

/** Open splash video picker */
internal class OpenSplashVideoPicker(
    private val splashVideoPickerLauncher: ManagedActivityResultLauncher<String, Uri?>
) : () -> Unit {
    override fun invoke() = splashVideoPickerLauncher.launch("video/*")
}
