/*
 * Shows a 28 dp play or pause icon with a matching localized description.
 */
package com.brimevo.ui.components

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.brimevo.core.i18n.Strings

@Composable
internal fun PlayPauseIconContent(isPlaying: Boolean) {
    // isPlaying picks both the icon and its description, so while playing the Pause icon is shown.
    Icon(
        if (isPlaying) Icons.Default.Pause else Icons.Default.PlayArrow,
        if (isPlaying) Strings.pause else Strings.play,
        modifier = Modifier.size(28.dp)
    )
}
