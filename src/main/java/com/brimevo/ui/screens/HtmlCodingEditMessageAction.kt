/*
 * Callback that puts one message into edit mode by storing it in the shared editing state.
 */
package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState

import com.brimevo.core.ai.htmlcoding.HtmlCodingMessage
import com.brimevo.core.ai.htmlcoding.MessageRole

internal class HtmlCodingEditMessageAction(
    private val message: HtmlCodingMessage,
    private val editingMessage: MutableState<HtmlCodingMessage?>
) : () -> Unit {
    override fun invoke() {
        // Only user messages can be edited; for any other role the call does nothing and the
        // editing state keeps its previous value.
        if (message.role == MessageRole.USER) {
            editingMessage.value = message
        }
    }
}
