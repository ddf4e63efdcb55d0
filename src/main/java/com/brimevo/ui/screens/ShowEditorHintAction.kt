/*
 * Shows a short Toast with the localized jump-to-module-editor text whenever invoked as a () ->
 * Unit callback.
 */
package com.brimevo.ui.screens

import android.content.Context

import com.brimevo.core.i18n.Strings

internal class ShowEditorHintAction(
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        android.widget.Toast.makeText(
            context, Strings.jumpToModuleEditor, android.widget.Toast.LENGTH_SHORT
        ).show()
    }
}
