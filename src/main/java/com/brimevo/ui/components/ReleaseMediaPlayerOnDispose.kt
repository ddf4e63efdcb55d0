/*
 * Disposal handler for a DisposableEffect that frees whatever media player the shared state holds
 * when the effect leaves composition.
 */
package com.brimevo.ui.components

import android.media.MediaPlayer
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue

internal class ReleaseMediaPlayerOnDispose(
    mediaPlayerState: MutableState<MediaPlayer?>
) : DisposableEffectResult {
    private var mediaPlayer by mediaPlayerState

    override fun dispose() {
        mediaPlayer?.release()
        // Later releases through the same state then find null and skip.
        mediaPlayer = null
    }
}
