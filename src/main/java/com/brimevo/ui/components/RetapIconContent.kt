/*
 * Shows the re-tap icon, in the error color when the current line has a timestamp.
 */
package com.brimevo.ui.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import com.brimevo.core.i18n.Strings

@Composable
internal fun RetapIconContent(currentTimestamp: Long) {
    // A zero or negative timestamp gets a faint onSurfaceVariant tint at 30% alpha instead.
    Icon(
        Icons.Default.Refresh,
        Strings.reTap,
        tint = if (currentTimestamp > 0) MaterialTheme.colorScheme.error
               else MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.3f)
    )
}
