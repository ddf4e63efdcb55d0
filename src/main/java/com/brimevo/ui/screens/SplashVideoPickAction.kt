package com.brimevo.ui.screens

import android.net.Uri

import androidx.activity.compose.ManagedActivityResultLauncher

internal class SplashVideoPickAction(
    private val splashVideoPickerLauncher: ManagedActivityResultLauncher<String, Uri?>
) : () -> Unit { override fun invoke() { splashVideoPickerLauncher.launch("video/*") } }
