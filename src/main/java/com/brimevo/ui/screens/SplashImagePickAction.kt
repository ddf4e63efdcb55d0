package com.brimevo.ui.screens

import android.net.Uri

import androidx.activity.compose.ManagedActivityResultLauncher

internal class SplashImagePickAction(
    private val splashImagePickerLauncher: ManagedActivityResultLauncher<String, Uri?>
) : () -> Unit { override fun invoke() { splashImagePickerLauncher.launch("image/*") } }
