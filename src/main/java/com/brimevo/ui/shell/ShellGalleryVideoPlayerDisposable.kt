/*
 * Tears down a gallery video player when its disposable effect leaves. It cancels the job, closes
 * the asset descriptor, then stops and releases the player. It then clears the shared player,
 * prepared and temp-file state and deletes the temp file.
 */
package com.brimevo.ui.shell

import android.content.res.AssetFileDescriptor
import android.media.MediaPlayer
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import java.io.File
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job

internal class ShellGalleryVideoPlayerDisposable(
    private val job: Job,
    private val assetFd: Ref.ObjectRef<AssetFileDescriptor?>,
    private val mediaPlayer: MediaPlayer,
    private val playerState: MutableState<MediaPlayer?>,
    private val isPreparedState: MutableState<Boolean>,
    private val tempVideoFileState: MutableState<File?>
) : DisposableEffectResult {
    override fun dispose() {
        // Cancelled first, so the job's remaining work does not run alongside the teardown below.
        job.cancel()
        try {
            // Close errors are swallowed, so the teardown still reaches release.
            assetFd.element?.close()
        } catch (_: Exception) {
        }
        // stop() throws before the player is prepared; release() runs all the same.
        try {
            mediaPlayer.stop()
        } catch (_: Exception) {
        }
        // The player cannot be used after release, so the shared player state is cleared next.
        mediaPlayer.release()
        setShellGalleryVideoPlayerPlayer(
            playerState = playerState,
            mediaPlayer = null
        )
        setShellGalleryVideoPlayerPrepared(
            isPreparedState = isPreparedState,
            isPrepared = false
        )
        // The result of delete is ignored, and the state is cleared whether or not the file was
        // removed.
        getShellGalleryVideoPlayerTempVideoFile(tempVideoFileState)?.delete()
        setShellGalleryVideoPlayerTempVideoFile(
            tempVideoFileState = tempVideoFileState,
            tempVideoFile = null
        )
    }
}
