/*
 * Sends the dialog's edited text and images to the confirm callback.
 */
package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState

internal class EditMessageDialogConfirmAction(
    private val onConfirm: (String, List<String>) -> Unit,
    private val editedContent: MutableState<String>,
    private val editedImages: MutableState<List<String>>,
) : () -> Unit {
    override fun invoke() {
        // Reads both states at call time, so the latest edits are sent.
        onConfirm(editedContent.value, editedImages.value)
    }
}
