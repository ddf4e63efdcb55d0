/*
 * Draws a 32 dp play/pause icon whose image and accessibility label both follow the shared playing
 * flag.
 */
package com.brimevo.ui.components

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.brimevo.core.i18n.Strings

internal class LrcPlayPauseIcon(
    private val isPlayingState: MutableState<Boolean>
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Icon(
            imageVector = if (lrcIsPlaying(isPlayingState)) Icons.Default.Pause else Icons.Default.PlayArrow,
            contentDescription = if (lrcIsPlaying(isPlayingState)) Strings.pause else Strings.play,
            modifier = Modifier.size(32.dp)
        )
    }
}
