/*
 * Callback that shows a short toast with the localized copied message; the copied text passed in
 * is not used.
 */
package com.brimevo.ui.screens

import android.content.Context
import android.widget.Toast

import com.brimevo.core.i18n.Strings

internal class HtmlCodingCopiedAction(
    private val context: Context
) : (String) -> Unit {
    override fun invoke(text: String) {
        Toast.makeText(
            context,
            Strings.msgCopied,
            Toast.LENGTH_SHORT
        ).show()
    }
}
