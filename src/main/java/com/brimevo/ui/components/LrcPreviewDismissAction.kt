/*
 * Closes the preview: it releases any player held in shared state, sets that state to null, and
 * then calls onDismiss.
 */
package com.brimevo.ui.components

import android.media.MediaPlayer
import androidx.compose.runtime.MutableState

internal class LrcPreviewDismissAction(
    private val onDismiss: () -> Unit,
    private val mediaPlayerState: MutableState<MediaPlayer?>
) : () -> Unit {
    override fun invoke() {
        lrcMediaPlayer(mediaPlayerState)?.release()
        // Clearing the state after release means the seek and playback actions find no player and
        // skip their work.
        mediaPlayerState.value = null
        onDismiss()
    }
}
