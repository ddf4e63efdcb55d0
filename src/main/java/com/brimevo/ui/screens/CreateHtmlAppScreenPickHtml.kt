/*
 * Click handler that launches the given picker with text/html as its input, and the result arrives
 * through the launcher's callback.
 */
package com.brimevo.ui.screens

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher

class CreateHtmlAppScreenPickHtml(
    private val htmlPickerLauncher: ManagedActivityResultLauncher<String, Uri?>
) : () -> Unit {
    override fun invoke() {
        htmlPickerLauncher.launch("text/html")
    }
}
