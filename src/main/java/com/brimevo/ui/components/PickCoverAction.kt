/*
 * Opens the bound content picker, limited to image MIME types, when invoked.
 */
package com.brimevo.ui.components

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher

internal class PickCoverAction(
    private val coverPicker: ManagedActivityResultLauncher<String, Uri?>
) : () -> Unit {
    override fun invoke() {
        coverPicker.launch("image/*")
    }
}
