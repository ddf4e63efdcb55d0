/*
 * Seeks the editor's player 5000 ms back, floored at zero, and copies the new position into the
 * shared state that the time display reads.
 */
package com.brimevo.ui.components

import android.media.MediaPlayer
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState

/** Jumps the player back five seconds, not before the start. */
internal class LrcEditorRewindAction(
    private val mediaPlayer: MutableState<MediaPlayer?>,
    private val currentPosition: MutableLongState,
) : Function0<Unit> {
    override fun invoke() {
        mediaPlayerOf(mediaPlayer)?.let { mp ->
            val newPos = (mp.currentPosition - 5000).coerceAtLeast(0)
            // For example, from 3,000 ms this seeks to 0.
            mp.seekTo(newPos)
            setCurrentPosition(currentPosition, newPos.toLong())
        }
    }
}
