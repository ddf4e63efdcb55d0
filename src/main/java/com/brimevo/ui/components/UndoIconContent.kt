/*
 * Shows the undo arrow icon with a localized description, tinted by whether undo is possible.
 */
package com.brimevo.ui.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowLeft
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import com.brimevo.core.i18n.Strings

@Composable
internal fun UndoIconContent(canUndo: Boolean) {
    // Primary tint when canUndo is true; otherwise onSurfaceVariant at 30% alpha.
    Icon(
        Icons.Default.KeyboardArrowLeft,
        Strings.undo,
        tint = if (canUndo) MaterialTheme.colorScheme.primary 
               else MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.3f)
    )
}
