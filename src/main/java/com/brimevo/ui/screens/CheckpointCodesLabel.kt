/*
 * Shows a small secondary-colored label with the number of code library ids that a conversation
 * checkpoint references, filled into a localized template.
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
internal fun CheckpointCodesLabel(
    checkpoint: ConversationCheckpoint,
) {
    // Every literal "%d" is replaced, case-sensitively, with the list size, such as 3 for three
    // ids. A template without "%d" shows unchanged.
    val text = Strings.codesCount.replace("%d", "${checkpoint.codeLibraryIds.size}", false)
    Text(
        text = text,
        style = MaterialTheme.typography.labelSmall,
        color = MaterialTheme.colorScheme.secondary,
        modifier = Modifier.padding(horizontal = 6.dp, vertical = 2.dp)
    )
}
