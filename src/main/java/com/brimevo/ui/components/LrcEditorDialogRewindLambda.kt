package com.brimevo.ui.components

import android.media.MediaPlayer
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState

/** Jumps the player back five seconds, not before the start. */
internal class LrcEditorDialogRewindLambda(
    private val mediaPlayerDelegate: MutableState<MediaPlayer?>,
    private val currentPositionDelegate: MutableLongState,
) : Function0<Unit> {
    override fun invoke() {
        mediaPlayerOf(mediaPlayerDelegate)?.let { mp ->
            val current = currentPositionDelegate
            // For example, a position of 3000 ms becomes 0 rather than -2000.
            val newPos = (mp.currentPosition - 5000).coerceAtLeast(0)
            mp.seekTo(newPos)
            // The stored position is updated straight away, so the UI matches the seek.
            setCurrentPosition(current, newPos.toLong())
        }
    }
}
