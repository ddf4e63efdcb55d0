/*
 * Cleanup that a disposable effect runs when it leaves composition. It releases the shared player
 * and sets the state to null, so a second release cannot happen.
 */
package com.brimevo.ui.components

import android.media.MediaPlayer
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState

internal class LrcPreviewDisposeResult(
    private val mediaPlayerState: MutableState<MediaPlayer?>
) : DisposableEffectResult {
    override fun dispose() {
        lrcMediaPlayer(mediaPlayerState)?.release()
        mediaPlayerState.value = null
    }
}
