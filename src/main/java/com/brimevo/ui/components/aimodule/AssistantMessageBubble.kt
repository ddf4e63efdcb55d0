/*
 * Draws the reply in a full-width surface with 12dp rounded corners on the theme's surfaceVariant
 * colour.
 */
package com.brimevo.ui.components.aimodule

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** The assistant's reply; while it is still streaming a cursor marks where the text grows. */
@Composable
fun AssistantMessageBubble(content: String, isStreaming: Boolean) {
    Surface(Modifier.fillMaxWidth(), shape = RoundedCornerShape(12.dp), color = MaterialTheme.colorScheme.surfaceVariant) {
        // The block cursor is appended only while streaming, so finished text shows none. Empty
        // content while streaming shows just the cursor.
        Text(if (isStreaming) "$content▌" else content, Modifier.padding(12.dp))
    }
}
