package com.brimevo.ui.webview

import android.content.Context
import android.widget.Toast

/**
 * Web view toast handler19.
 */
internal class WebViewToastHandler19(private val context: Context) : (Boolean, String) -> Unit {
        /**
         * Shows the message whether or not the operation succeeded, as a short toast.
         */
        override fun invoke(isSuccess: Boolean, message: String) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        }
    }
