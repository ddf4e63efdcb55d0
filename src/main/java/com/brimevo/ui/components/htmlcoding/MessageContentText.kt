/*
 * Shows a message's text in the theme's onPrimary colour, so it stays readable on a
 * primary-coloured bubble, using medium body type.
 */
package com.brimevo.ui.components.htmlcoding

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.brimevo.core.ai.htmlcoding.HtmlCodingMessage

@Composable
internal fun MessageContentText(message: HtmlCodingMessage) {
    Text(
        text = message.content,
        color = MaterialTheme.colorScheme.onPrimary,
        style = MaterialTheme.typography.bodyMedium
    )
}
