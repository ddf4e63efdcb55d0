/*
 * Toggles preview playback. It pauses or starts the shared player based on the playing flag, then
 * flips that flag; when there is no player, neither changes.
 */
package com.brimevo.ui.components

import android.media.MediaPlayer
import androidx.compose.runtime.MutableState

internal class LrcPlayPauseAction(
    private val mediaPlayerState: MutableState<MediaPlayer?>,
    private val isPlayingState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        lrcMediaPlayer(mediaPlayerState)?.let { mp ->
            if (lrcIsPlaying(isPlayingState)) mp.pause() else mp.start()
            // The flag still holds its old value here, so inverting it matches the pause or start
            // call just made.
            setLrcIsPlaying(isPlayingState, !lrcIsPlaying(isPlayingState))
        }
    }
}
