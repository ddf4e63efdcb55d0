/*
 * Runnable that shows a short toast telling the user the image is being saved, using the bridge's
 * context.
 */
package com.brimevo.core.webview

import android.widget.Toast
import com.brimevo.core.i18n.Strings

internal class NativeBridgeSaveImageToGalleryToast(
    private val bridge: NativeBridge,
) : Runnable {
    override fun run() {
        Toast.makeText(
            bridge.context,
            Strings.savingImage,
            Toast.LENGTH_SHORT,
        ).show()
    }
}
