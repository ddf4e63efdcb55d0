package com.brimevo.ui.screens

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher

/** Creates the media-picker lambda. */
fun mediaPickerClick(
    mediaPickerLauncher: ManagedActivityResultLauncher<Array<String>, List<@JvmSuppressWildcards Uri>>,
): () -> Unit = { mediaPickerLauncher.launch(arrayOf("image/*", "video/*")) }
