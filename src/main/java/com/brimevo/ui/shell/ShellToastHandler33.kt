/*
 * Adapts a (Boolean, String) callback into a short toast of the message, using the context given
 * at construction.
 */
package com.brimevo.ui.shell

import android.content.Context
import android.widget.Toast

/**
 * 顯示 Toast 訊息處理器。
 *
 * 忽略布林參數，以短時長顯示訊息。
 */
internal class ShellToastHandler33(private val context: Context) : (Boolean, String) -> Unit {
    override fun invoke(success: Boolean, message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }
}
