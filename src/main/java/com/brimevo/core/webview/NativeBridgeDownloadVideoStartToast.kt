/*
 * Runnable that shows a short toast announcing a download start, with the filename put in place of
 * every "%s" in the text.
 */
package com.brimevo.core.webview

import android.widget.Toast
import com.brimevo.core.i18n.Strings

internal class NativeBridgeDownloadVideoStartToast(
    private val bridge: NativeBridge,
    private val filename: String,
) : Runnable {
    override fun run() {
        Toast.makeText(
            bridge.context,
            Strings.startDownload.replace("%s", filename),
            Toast.LENGTH_SHORT,
        ).show()
    }
}
