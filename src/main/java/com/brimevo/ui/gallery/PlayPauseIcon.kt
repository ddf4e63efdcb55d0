/*
 * Draws a white 36 dp icon that shows Pause while playing and PlayArrow otherwise, with a matching
 * localized description.
 */
package com.brimevo.ui.gallery

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.brimevo.core.i18n.Strings

@Composable
internal fun PlayPauseIcon(isPlaying: androidx.compose.runtime.MutableState<Boolean>) {
    // Both branches read the same state during composition, so flipping isPlaying swaps icon and
    // description together; this composable only reads the state and never writes it.
    Icon(
        imageVector = if (isPlaying.value) Icons.Default.Pause else Icons.Default.PlayArrow,
        contentDescription = if (isPlaying.value) Strings.galleryPlayerPause else Strings.galleryPlayerPlay,
        modifier = Modifier.size(36.dp),
        tint = Color.White
    )
}
