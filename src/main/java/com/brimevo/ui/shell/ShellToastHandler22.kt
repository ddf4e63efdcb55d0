/*
 * Adapts a (Boolean, String) callback into a short toast of the message, using the context given
 * at construction.
 */
package com.brimevo.ui.shell

import android.content.Context
import android.widget.Toast

/**
 * 显示 Toast 訊息處理器。
 *
 * 忽略布尔参数，以短时长显示訊息。
 */
internal class ShellToastHandler22(private val context: Context) : (Boolean, String) -> Unit {
    override fun invoke(success: Boolean, message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }
}
