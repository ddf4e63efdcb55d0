/*
 * Returns a conversation message's id typed as Any, through one shared function instance.
 */
package com.brimevo.ui.screens.aimodule

internal object MessageIdSelector : (ConversationMessage) -> Any {
    override fun invoke(message: ConversationMessage) = message.id
}
