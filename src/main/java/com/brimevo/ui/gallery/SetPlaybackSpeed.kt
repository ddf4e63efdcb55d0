/*
 * Stores a chosen playback speed in shared state and applies it to the current player, if any.
 */
package com.brimevo.ui.gallery

import android.media.MediaPlayer
import androidx.compose.runtime.MutableState

internal class SetPlaybackSpeed(
    private val playbackSpeedState: MutableState<Float>,
    private val playerState: MutableState<MediaPlayer?>
) : Function1<Float, Unit> {
    override fun invoke(speed: Float) {
        // Stored first, so it holds even with no player or when applying the speed fails.
        playbackSpeedState.value = speed
        val player = playerState.value
        if (player != null) {
            try {
                player.setPlaybackParams(player.playbackParams.setSpeed(speed))
            } catch (e: Exception) {
            }
        }
    }
}
