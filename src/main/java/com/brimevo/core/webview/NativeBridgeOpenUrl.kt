/*
 * Runnable that opens a URL in an activity handling ACTION_VIEW, and logs the error and shows a
 * cannot-open toast if starting it throws.
 */
package com.brimevo.core.webview

import android.content.Intent
import android.net.Uri
import android.util.Log
import android.widget.Toast
import com.brimevo.core.i18n.Strings

internal class NativeBridgeOpenUrl(
    private val url: String,
    private val bridge: NativeBridge,
) : Runnable {
    override fun run() {
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply {
                // NEW_TASK lets the start work even when bridge.context is not an Activity.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            bridge.context.startActivity(intent)
        } catch (e: Exception) {
            Log.e("NativeBridge", "打开链接失败", e)
            Toast.makeText(
                bridge.context,
                Strings.cannotOpenLink,
                Toast.LENGTH_SHORT,
            ).show()
        }
    }
}
