/*
 * Runnable that shows a short toast with the generic download-failed text, using the bridge's
 * context.
 */
package com.brimevo.core.webview

import android.widget.Toast
import com.brimevo.core.i18n.Strings

internal class NativeBridgeDownloadVideoFailedToast(
    private val bridge: NativeBridge,
) : Runnable {
    override fun run() {
        Toast.makeText(
            bridge.context,
            Strings.downloadFailed,
            Toast.LENGTH_SHORT,
        ).show()
    }
}
