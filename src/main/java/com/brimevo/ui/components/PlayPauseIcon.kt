/*
 * Draws one 32 dp icon whose image and accessibility label both come from the same playing flag,
 * so they always switch together.
 */
package com.brimevo.ui.components

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.brimevo.core.i18n.Strings

/**
 * 播放/暂停按钮 — 根据播放状态显示对应图标
 */
@Composable
fun PlayPauseIcon(isPlaying: Boolean) {
    // While playing it shows Pause, the action a tap would take; while stopped it shows PlayArrow.
    Icon(
        imageVector = if (isPlaying) Icons.Default.Pause else Icons.Default.PlayArrow,
        contentDescription = if (isPlaying) Strings.pause else Strings.play,
        modifier = Modifier.size(32.dp)
    )
}
