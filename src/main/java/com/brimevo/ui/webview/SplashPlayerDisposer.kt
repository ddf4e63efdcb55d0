/*
 * Releases the shared splash MediaPlayer when the Compose effect is disposed, then nulls the state
 * so any later release through that state does nothing.
 */
package com.brimevo.ui.webview

import android.media.MediaPlayer
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState

// ==================== 开屏视频播放器 ====================
/**
 * 开屏视频播放器释放
 * Releases the splash video MediaPlayer on dispose
 */
internal class SplashPlayerDisposer(
    private val mediaPlayer: MutableState<MediaPlayer?>
) : DisposableEffectResult {
    override fun dispose() {
        mediaPlayer.value?.release()
        mediaPlayer.value = null
    }
}
