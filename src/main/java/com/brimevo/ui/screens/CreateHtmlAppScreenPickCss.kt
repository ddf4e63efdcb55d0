/*
 * Click handler that launches the given picker with text/css as its input, and the result arrives
 * through the launcher's callback.
 */
package com.brimevo.ui.screens

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher

class CreateHtmlAppScreenPickCss(
    private val cssPickerLauncher: ManagedActivityResultLauncher<String, Uri?>
) : () -> Unit {
    override fun invoke() {
        cssPickerLauncher.launch("text/css")
    }
}
