/*
 * Turns a slider fraction into a millisecond position, seeks the player there if one exists, and
 * stores that position in either case.
 */
package com.brimevo.ui.components

import android.media.MediaPlayer
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState

/** Seeks the player to the slider fraction of the track duration. */
internal class LrcEditorSeekChange(
    private val duration: MutableLongState,
    private val mediaPlayer: MutableState<MediaPlayer?>,
    private val currentPosition: MutableLongState,
) : Function1<Float, Unit> {
    override fun invoke(value: Float) {
        // For example, 0.25 of a 200,000 ms track gives 50,000 ms.
        val newPos = (value * durationOf(duration)).toLong()
        mediaPlayerOf(mediaPlayer)?.seekTo(newPos.toInt())
        setCurrentPosition(currentPosition, newPos)
    }
}
