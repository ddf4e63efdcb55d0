/*
 * Maps each message to its id, returned as Any; being an object, it is one shared instance.
 */
package com.brimevo.ui.screens

import com.brimevo.core.ai.htmlcoding.HtmlCodingMessage

internal object HtmlCodingMessageIdSelector : (HtmlCodingMessage) -> Any {
    override fun invoke(message: HtmlCodingMessage): Any = message.id
}
