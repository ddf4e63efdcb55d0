/*
 * Resets the dialog's result by clearing both the generated base64 icon and its saved library
 * path.
 */
package com.brimevo.ui.components

import androidx.compose.runtime.MutableState

internal class IconGeneratorDialogClearResult(
    private val generatedIcon: MutableState<String?>,
    private val savedIconPath: MutableState<String?>,
) : () -> Unit {
    override fun invoke() {
        writeGeneratedIcon(generatedIcon, null)
        writeSavedIconPath(savedIconPath, null)
    }
}
