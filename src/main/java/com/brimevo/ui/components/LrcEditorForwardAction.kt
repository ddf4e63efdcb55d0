/*
 * Seeks the editor's player 5000 ms ahead, capped at the track's duration, and copies the new
 * position into the shared state that the time display reads.
 */
package com.brimevo.ui.components

import android.media.MediaPlayer
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState

/** Jumps the player forward five seconds, not past the end. */
internal class LrcEditorForwardAction(
    private val mediaPlayer: MutableState<MediaPlayer?>,
    private val currentPosition: MutableLongState,
) : Function0<Unit> {
    override fun invoke() {
        // Does nothing, state included, while no player exists.
        mediaPlayerOf(mediaPlayer)?.let { mp ->
            val newPos = (mp.currentPosition + 5000).coerceAtMost(mp.duration)
            // For example, from 58,000 ms in a 60,000 ms track this seeks to 60,000.
            mp.seekTo(newPos)
            setCurrentPosition(currentPosition, newPos.toLong())
        }
    }
}
