/*
 * Shows a primary-tinted stop icon while playing and a play icon otherwise.
 */
package com.brimevo.ui.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Stop
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import com.brimevo.core.i18n.Strings

@Composable
internal fun PlayStopIcon(isPlaying: Boolean) {
    // The glyph and its content description come from the same flag, so the spoken label always
    // matches the icon.
    Icon(
        if (isPlaying) Icons.Default.Stop else Icons.Default.PlayArrow,
        if (isPlaying) Strings.stop else Strings.play,
        tint = MaterialTheme.colorScheme.primary
    )
}
