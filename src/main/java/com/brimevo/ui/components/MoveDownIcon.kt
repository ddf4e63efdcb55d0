/*
 * Draws a 20 dp down arrow labelled with the localized move-down text. The tint shows whether the
 * move is available: primary when a callback is given, faded onSurfaceVariant at 30% alpha when it
 * is null.
 */
package com.brimevo.ui.components

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.brimevo.core.i18n.Strings

@Composable
internal fun MoveDownIcon(onMoveDown: (() -> Unit)?) {
    // The callback only sets the tint; the icon has no click handling of its own.
    Icon(
        Icons.Default.KeyboardArrowDown,
        Strings.moveDown,
        modifier = Modifier.size(20.dp),
        tint = if (onMoveDown != null) 
            MaterialTheme.colorScheme.primary 
        else 
            MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.3f)
    )
}
