/*
 * Callable action that finishes the given context only when it is an AppCompatActivity; otherwise
 * nothing happens.
 */
package com.brimevo.ui.webview

import android.content.Context
import androidx.appcompat.app.AppCompatActivity

internal class FinishActivityAction(
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        (context as? AppCompatActivity)?.finish()
    }
}
