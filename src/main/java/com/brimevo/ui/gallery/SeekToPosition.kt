/*
 * Seeks the player to a requested position and records that position in shared state.
 */
package com.brimevo.ui.gallery

import android.media.MediaPlayer
import androidx.compose.runtime.MutableState

internal class SeekToPosition(
    private val playerState: MutableState<MediaPlayer?>,
    private val currentPositionState: MutableState<Long>
) : Function1<Long, Unit> {
    override fun invoke(position: Long) {
        val player = playerState.value
        if (player != null) {
            player.seekTo(position.toInt())
        }
        // Set even when no player exists yet.
        currentPositionState.value = position
    }
}
