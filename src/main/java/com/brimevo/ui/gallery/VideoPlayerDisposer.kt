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
        // Exceptions from stop or release are swallowed, so the shared state below is still
        // cleared.
        try {
            mediaPlayer.stop()
            mediaPlayer.release()
        } catch (e: Exception) {
        }
        playerState.value = null
        isPreparedState.value = false
    }
}
