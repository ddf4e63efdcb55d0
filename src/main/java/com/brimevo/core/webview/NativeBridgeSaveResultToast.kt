/*
 * Turns a MediaSaver save result into a short toast. Success shows the download-complete text with
 * the filename, and an error shows the failure text with its message.
 */
package com.brimevo.core.webview

import android.widget.Toast
import com.brimevo.core.i18n.Strings
import com.brimevo.util.MediaSaver

internal class NativeBridgeSaveResultToast(
    private val result: MediaSaver.SaveResult,
    private val bridge: NativeBridge,
    private val filename: String,
) : Runnable {
    override fun run() {
        when (result) {
            is MediaSaver.SaveResult.Success -> {
                Toast.makeText(
                    bridge.context,
                    Strings.downloadComplete.replace("%s", filename),
                    Toast.LENGTH_SHORT,
                ).show()
            }

            is MediaSaver.SaveResult.Error -> {
                // The filename is not shown on error; only result.message fills the "%s"
                // placeholder.
                Toast.makeText(
                    bridge.context,
                    Strings.downloadFailedWithReason.replace("%s", result.message),
                    Toast.LENGTH_SHORT,
                ).show()
            }
        }
    }
}
