/*
 * Cleanup for the background-music effect. When disposed, it stops and releases any player held in
 * the shared state, then clears that state so later code sees no player.
 */
package com.brimevo.ui.shell

import android.media.MediaPlayer

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState

/**
 * BGM [DisposableEffect] 的清除動作。
 *
 * 停止正在播放的 MediaPlayer，釋放其資源，並清空 [bgmPlayer] state。
 */
internal class BgmPlayerDisposable(
    private val bgmPlayer: MutableState<MediaPlayer?>,
) : DisposableEffectResult {
    override fun dispose() {
        bgmPlayer.value?.let { player ->
            if (player.isPlaying) player.stop()
            player.release()
        }
        // The state is cleared even when it was already null, so a second dispose finds nothing
        // and never touches a released player.
        bgmPlayer.value = null
    }
}
