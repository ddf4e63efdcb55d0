package com.brimevo.ui.components

import android.media.MediaPlayer
import androidx.compose.runtime.MutableState

/** Toggles between playing and paused. */
internal class LrcEditorDialogTogglePlayLambda(
    private val mediaPlayerDelegate: MutableState<MediaPlayer?>,
    private val isPlayingDelegate: MutableState<Boolean>,
) : Function0<Unit> {
    override fun invoke() {
        mediaPlayerOf(mediaPlayerDelegate)?.let { mp ->
            val current = isPlayingDelegate
            if (isPlayingOf(current)) {
                mp.pause()
            } else {
                mp.start()
            }
            // The flag is read after the player call, so it still holds the old state and is
            // inverted once.
            setIsPlaying(current, !isPlayingOf(current))
        }
    }
}
