/*
 * Seek handler that turns a slider fraction into a player position, seeks there and stores it.
 */
package com.brimevo.ui.components

import android.media.MediaPlayer
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState

internal class SeekPositionChange(
    private val duration: MutableLongState,
    private val mediaPlayer: MutableState<MediaPlayer?>,
    private val currentPosition: MutableLongState
) : (Float) -> Unit {
    override fun invoke(value: Float) {
        // For example, 0.25 of a duration of 200000 gives 50000. The position is stored even when
        // no player is set.
        val seekPos = (value * duration.longValue).toLong()
        mediaPlayer.value?.seekTo(seekPos.toInt())
        currentPosition.longValue = seekPos
    }
}
