package com.brimevo.ui.screens

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher

/** Creates the icon-picker button lambda. */
fun iconPickClick(iconPickerLauncher: ManagedActivityResultLauncher<String, Uri?>): () -> Unit =
    {
        iconPickerLauncher.launch("image/*")
    }
