/*
 * Shows the download-video message as a short toast; the success flag is unused, so failures look
 * identical.
 */
package com.brimevo.ui.webview

import android.content.Context
import android.widget.Toast

/**
 * Toasts the result of downloading a video.
 */
internal class DownloadVideoResultToast(private val context: Context) : (Boolean, String) -> Unit {
        override fun invoke(success: Boolean, message: String) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        }
    }
