/*
 * Shows the thinking text in a secondaryContainer card, under a bold heading that gains a trailing
 * ellipsis while streaming.
 */
package com.brimevo.ui.components.aimodule

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.brimevo.core.i18n.Strings

/** The model's thinking text: in full while it streams, its first lines once the turn is done. */
@Composable
fun ThinkingBlock(content: String, isStreaming: Boolean) {
    Card(Modifier.fillMaxWidth(), colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.secondaryContainer)) {
        Column(Modifier.padding(12.dp)) {
            Text(if (isStreaming) "💭 ${Strings.aiThinking}…" else "💭 ${Strings.aiThinking}", fontWeight = FontWeight.Bold)
            // While streaming, maxLines is Int.MAX_VALUE, so everything shows. Afterwards the text
            // is cut to 4 lines. For example, a 10-line thought shows only its first 4, clipped
            // with no ellipsis.
            Text(content, style = MaterialTheme.typography.bodySmall, maxLines = if (isStreaming) Int.MAX_VALUE else 4)
        }
    }
}
