/*
 * Starts the supplied activity-result launcher with MIME filters that admit any image or video
 * type.
 */
package com.brimevo.ui.screens

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher

internal class MediaPickerOpener(
    private val mediaPickerLauncher: ManagedActivityResultLauncher<Array<String>, List<Uri>>
) : () -> Unit {
    override fun invoke() {
        mediaPickerLauncher.launch(arrayOf("image/*", "video/*"))
    }
}
