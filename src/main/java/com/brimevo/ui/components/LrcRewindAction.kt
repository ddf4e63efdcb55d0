/*
 * Jumps the preview back ten seconds: it seeks the shared player and writes the same position into
 * the position state. Nothing happens when no player is available.
 */
package com.brimevo.ui.components

import android.media.MediaPlayer
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState

internal class LrcRewindAction(
    private val mediaPlayerState: MutableState<MediaPlayer?>,
    private val currentPositionState: MutableLongState
) : () -> Unit {
    override fun invoke() {
        lrcMediaPlayer(mediaPlayerState)?.let { mp ->
            val newPos = maxOf(0, mp.currentPosition - 10000)
            mp.seekTo(newPos)
            setLrcCurrentPosition(currentPositionState, newPos.toLong())
        }
    }
}
