/*
 * Starts or pauses the editor's player based on the shared isPlaying flag, then stores the
 * opposite flag. While no player exists, nothing changes.
 */
package com.brimevo.ui.components

import android.media.MediaPlayer
import androidx.compose.runtime.MutableState

/** Toggles between playing and paused. */
internal class LrcEditorPlayPauseAction(
    private val mediaPlayer: MutableState<MediaPlayer?>,
    private val isPlaying: MutableState<Boolean>,
) : Function0<Unit> {
    override fun invoke() {
        mediaPlayerOf(mediaPlayer)?.let { mp ->
            if (isPlayingOf(isPlaying)) {
                mp.pause()
            } else {
                mp.start()
            }
            // pause() and start() leave the flag untouched, so this stores the negation of the
            // value checked above.
            setIsPlaying(isPlaying, !isPlayingOf(isPlaying))
        }
    }
}
