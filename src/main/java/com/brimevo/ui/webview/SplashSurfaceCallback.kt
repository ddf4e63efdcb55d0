/*
 * Drives splash video playback from a SurfaceHolder's lifecycle. A new MediaPlayer is built and
 * prepared asynchronously when the surface appears, and released when the surface goes away. The
 * player is shared through the mediaPlayer state. isPlayerReady turns true once playback starts,
 * and onComplete fires at the normal end or on a setup failure.
 */
package com.brimevo.ui.webview

import android.media.MediaPlayer
import androidx.compose.runtime.MutableState
import com.brimevo.data.model.SplashConfig

/**
 * 开屏视频 SurfaceHolder 回调
 * SurfaceHolder callback for splash video playback
 */
internal class SplashSurfaceCallback(
    private val mediaPath: String,
    private val videoStartMs: Long,
    private val splashConfig: SplashConfig,
    private val mediaPlayer: MutableState<MediaPlayer?>,
    private val isPlayerReady: MutableState<Boolean>,
    private val onComplete: (() -> Unit)?
) : android.view.SurfaceHolder.Callback {
    override fun surfaceCreated(holder: android.view.SurfaceHolder) {
        val player = MediaPlayer()
        try {
            player.apply {
                setDataSource(mediaPath)
                setSurface(holder.surface)
                setVolume(if (splashConfig.enableAudio) 1f else 0f, if (splashConfig.enableAudio) 1f else 0f)
                isLooping = false

                setOnPreparedListener {
                    // Seeks to the start offset before starting; the Long offset is narrowed to
                    // Int milliseconds.
                    seekTo(videoStartMs.toInt())
                    start()
                    isPlayerReady.value = true
                }

                setOnCompletionListener {
                    onComplete?.invoke()
                }

                prepareAsync()
            }
            // The player is stored only if setup and prepareAsync did not throw; on failure it is
            // released here instead.
            mediaPlayer.value = player
        } catch (e: Exception) {
            e.printStackTrace()
            player.release()
            onComplete?.invoke()
        }
    }

    override fun surfaceChanged(holder: android.view.SurfaceHolder, format: Int, width: Int, height: Int) {}

    override fun surfaceDestroyed(holder: android.view.SurfaceHolder) {
        mediaPlayer.value?.release()
        mediaPlayer.value = null
    }
}
