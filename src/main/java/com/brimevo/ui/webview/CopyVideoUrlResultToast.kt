package com.brimevo.ui.webview

import android.content.Context
import android.widget.Toast

/**
 * Toasts the result of copying a video's address.
 */
internal class CopyVideoUrlResultToast(private val context: Context) : (Boolean, String) -> Unit {
            /**
             * Shows the message for both success and failure, always as a short toast.
             */
            override fun invoke(success: Boolean, message: String) {
                // The success flag is not read, so only the message reports the outcome.
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
            }
        }
