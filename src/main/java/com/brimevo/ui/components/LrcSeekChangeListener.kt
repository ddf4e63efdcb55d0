/*
 * Turns slider movement into milliseconds of the stored duration. It updates the position state
 * first, then seeks the player if there is one.
 */
package com.brimevo.ui.components

import android.media.MediaPlayer
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState

internal class LrcSeekChangeListener(
    private val durationState: MutableLongState,
    private val currentPositionState: MutableLongState,
    private val mediaPlayerState: MutableState<MediaPlayer?>
) : (Float) -> Unit {
    override fun invoke(value: Float) {
        // value is the slider fraction of the total duration
        val newPos = (value * lrcDuration(durationState)).toLong()
        setLrcCurrentPosition(currentPositionState, newPos)
        // seekTo takes an Int, so the position is narrowed back here. The state update above still
        // happens when there is no player.
        lrcMediaPlayer(mediaPlayerState)?.seekTo(newPos.toInt())
    }
}
