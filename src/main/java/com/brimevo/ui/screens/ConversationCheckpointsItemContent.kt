/*
 * Item body for a lazy list of conversation checkpoints. Given a list index, it draws that
 * checkpoint's ConversationCheckpointCard inside a full-width surface with 12 dp rounded corners,
 * tinted with surfaceVariant at half alpha. Both callbacks reach the card unchanged.
 */
package com.brimevo.ui.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.brimevo.core.ai.htmlcoding.ConversationCheckpoint
import java.text.SimpleDateFormat

internal class ConversationCheckpointsItemContent(
    private val items: List<ConversationCheckpoint>,
    private val dateFormat: SimpleDateFormat,
    private val onRollback: (ConversationCheckpoint) -> Unit,
    private val onDelete: (ConversationCheckpoint) -> Unit,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // index must lie in 0 until items.size, or this lookup throws IndexOutOfBoundsException.
        val checkpoint = items[index]
        Surface(
            modifier = Modifier.fillMaxWidth(),
            color = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.5f),
            shape = RoundedCornerShape(12.dp),
        ) {
            ConversationCheckpointCard(
                checkpoint = checkpoint,
                dateFormat = dateFormat,
                onRollback = onRollback,
                onDelete = onDelete,
            )
        }
    }
}
