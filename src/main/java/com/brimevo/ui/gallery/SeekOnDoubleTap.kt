/*
 * Seeks ten seconds back when a double tap lands on the left half of the area and ten seconds
 * forward on the right half, and does nothing until a player exists and is prepared.
 */
package com.brimevo.ui.gallery

import android.media.MediaPlayer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope

internal class SeekOnDoubleTap(
    private val scope: PointerInputScope,
    private val playerState: MutableState<MediaPlayer?>,
    private val isPreparedState: MutableState<Boolean>
) : Function1<Offset, Unit> {
    override fun invoke(offset: Offset) {
        val width = scope.size.width
        val player = playerState.value
        if (player != null) {
            if (isPreparedState.value) {
                if (offset.x < (width / 2)) {
                    // Clamped at 0, so from 4000 ms the target is 0, not -6000.
                    player.seekTo(
                        (player.currentPosition - 10000).coerceAtLeast(minimumValue = 0)
                    )
                } else {
                    val currentPosition = player.currentPosition + 10000
                    val duration = player.duration
                    // Capped at the duration, so 55000 ms into a 60000 ms clip seeks to 60000.
                    player.seekTo(java.lang.Math.min(currentPosition, duration))
                }
            }
        }
    }
}
