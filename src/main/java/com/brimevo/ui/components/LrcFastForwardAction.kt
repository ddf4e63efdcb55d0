/*
 * Skips the preview ahead by ten seconds: it reads the player from shared state, seeks it, and
 * then writes the same position into the position state.
 */
package com.brimevo.ui.components

import android.media.MediaPlayer
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState

internal class LrcFastForwardAction(
    private val mediaPlayerState: MutableState<MediaPlayer?>,
    private val currentPositionState: MutableLongState
) : () -> Unit {
    override fun invoke() {
        lrcMediaPlayer(mediaPlayerState)?.let { mp ->
            val newPos = minOf(mp.duration, mp.currentPosition + 10000)
            mp.seekTo(newPos)
            setLrcCurrentPosition(currentPositionState, newPos.toLong())
        }
    }
}
