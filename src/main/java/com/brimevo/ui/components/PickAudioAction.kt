/*
 * Opens the bound content picker, limited to audio MIME types, when invoked.
 */
package com.brimevo.ui.components

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher

internal class PickAudioAction(
    private val bgmPicker: ManagedActivityResultLauncher<String, Uri?>
) : () -> Unit {
    override fun invoke() {
        bgmPicker.launch("audio/*")
    }
}
