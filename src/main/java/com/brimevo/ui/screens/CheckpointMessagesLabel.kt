/*
 * Shows a small primary-colored label with a conversation checkpoint's message count, filled into
 * a localized template.
 */
package com.brimevo.ui.screens

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.brimevo.core.ai.htmlcoding.ConversationCheckpoint
import com.brimevo.core.i18n.Strings

@Composable
internal fun CheckpointMessagesLabel(
    checkpoint: ConversationCheckpoint,
) {
    // Every "%d" becomes the count, such as "12" for twelve messages. The matching is
    // case-sensitive, and a template without "%d" is shown as is.
    val text = Strings.messagesCount.replace("%d", "${checkpoint.messageCount}", false)
    Text(
        text = text,
        style = MaterialTheme.typography.labelSmall,
        color = MaterialTheme.colorScheme.primary,
        modifier = Modifier.padding(horizontal = 6.dp, vertical = 2.dp)
    )
}
