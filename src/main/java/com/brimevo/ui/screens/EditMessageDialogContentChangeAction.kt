/*
 * Stores each text passed to it in the edited-content state that the confirm action later reads.
 */
package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState

internal class EditMessageDialogContentChangeAction(
    private val editedContent: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(content: String) {
        editedContent.value = content
    }
}
