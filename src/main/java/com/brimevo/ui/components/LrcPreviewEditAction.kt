/*
 * Leaves the preview for editing. It releases the shared player and clears its state to null
 * before calling onEdit.
 */
package com.brimevo.ui.components

import android.media.MediaPlayer
import androidx.compose.runtime.MutableState

internal class LrcPreviewEditAction(
    private val onEdit: () -> Unit,
    private val mediaPlayerState: MutableState<MediaPlayer?>
) : () -> Unit {
    override fun invoke() {
        lrcMediaPlayer(mediaPlayerState)?.release()
        mediaPlayerState.value = null
        onEdit()
    }
}
