/*
 * DisposableEffect result that releases whichever MediaPlayer the holder has at disposal time, and
 * does nothing if the holder is null.
 */
package com.brimevo.ui.components

import android.media.MediaPlayer
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState

internal class BgmPlayerDisposer(
    private val mediaPlayerState: MutableState<MediaPlayer?>
) : DisposableEffectResult {
    override fun dispose() {
        mediaPlayerState.value?.release()
    }
}
