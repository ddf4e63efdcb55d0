package com.brimevo.ui.gallery

import android.media.MediaPlayer
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState

internal class VideoPlayerDisposer(
    private val mediaPlayer: MediaPlayer,
    private val playerState: MutableState<MediaPlayer?>,
    private val isPreparedState: MutableState<Boolean>
) : DisposableEffectResult {
    override fun dispose() {
        // stop() throws before the player is prepared or after an error; that is swallowed, so
        // release() and the shared state below still run.
        try {
            mediaPlayer.stop()
        } catch (e: Exception) {
        }
        mediaPlayer.release()
        playerState.value = null
        isPreparedState.value = false
    }
}
