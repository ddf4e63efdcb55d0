/*
 * Draws a 20 dp up arrow labelled with the localized move-up text. It uses a primary tint when a
 * move-up callback exists, and onSurfaceVariant at 0.3 alpha when the callback is null.
 */
package com.brimevo.ui.components

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.brimevo.core.i18n.Strings

@Composable
internal fun MoveUpIcon(onMoveUp: (() -> Unit)?) {
    // The callback is only checked for null here and is never invoked.
    Icon(
        Icons.Default.KeyboardArrowUp,
        Strings.moveUp,
        modifier = Modifier.size(20.dp),
        tint = if (onMoveUp != null) 
            MaterialTheme.colorScheme.primary 
        else 
            MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.3f)
    )
}
