/*
 * Renders a small bracketed timestamp label for one line: the formatted time in the primary color
 * when aligned, or a dimmed placeholder otherwise.
 */
package com.brimevo.ui.components

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
internal fun AlignmentLineItemLabel(
    isAligned: Boolean,
    formatTime: (Long) -> String,
    timestamp: Long
) {
    // formatTime is only called when isAligned is true, so an unaligned line's timestamp is never
    // formatted.
    Text(
        text = if (isAligned) "[${formatTime(timestamp)}]" else "[--:--.--]",
        style = MaterialTheme.typography.labelSmall,
        color = if (isAligned) MaterialTheme.colorScheme.primary 
                else MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.5f),
        modifier = Modifier.padding(horizontal = 6.dp, vertical = 2.dp)
    )
}
