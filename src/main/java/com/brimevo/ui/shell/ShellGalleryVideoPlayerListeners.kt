/*
 * Installs the player's callbacks. When asynchronous preparation finishes, the prepared listener
 * marks the state prepared, records the duration and attaches the surface if one exists. It starts
 * playback only if isPlaying was set. Completion calls onVideoEnded.
 */
package com.brimevo.ui.shell

import android.media.MediaPlayer
import android.view.SurfaceHolder
import androidx.compose.runtime.MutableState

internal class ShellGalleryVideoPlayerListeners(
    private val mediaPlayer: MediaPlayer,
    private val isPlaying: Boolean,
    private val isPreparedState: MutableState<Boolean>,
    private val durationState: MutableState<Long>,
    private val surfaceHolderState: MutableState<SurfaceHolder?>,
    private val onVideoEnded: () -> Unit
) {
    fun run() {
        mediaPlayer.setOnPreparedListener { player ->
            setShellGalleryVideoPlayerPrepared(
                isPreparedState = isPreparedState,
                isPrepared = true
            )
            setShellGalleryVideoPlayerDuration(
                durationState = durationState,
                durationMs = player.duration.toLong()
            )
            val holder = getShellGalleryVideoPlayerSurfaceHolder(surfaceHolderState)
            // If no surface holder exists yet, no display is set here.
            if (holder != null) {
                player.setDisplay(holder)
            }
            // isPlaying is the value captured at construction, so later changes are not seen by
            // this listener.
            if (isPlaying) {
                player.start()
            }
        }
        mediaPlayer.setOnCompletionListener {
            onVideoEnded()
        }
        // Report errors as handled so the completion listener is not triggered
        mediaPlayer.setOnErrorListener { _, _, _ -> true }
    }
}
