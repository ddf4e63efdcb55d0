/*
 * Keeps the current video surface in shared state and hands a new surface to the player, if one
 * exists.
 */
package com.brimevo.ui.gallery

import android.media.MediaPlayer
import android.view.SurfaceHolder
import androidx.compose.runtime.MutableState

/**
 * VideoSurfaceCallback - 视频 Surface 回调
 */
class VideoSurfaceCallback(
    private val surfaceHolderState: MutableState<SurfaceHolder?>,
    private val playerState: MutableState<MediaPlayer?>
) : SurfaceHolder.Callback {
    
    override fun surfaceCreated(holder: SurfaceHolder) {
        surfaceHolderState.value = holder
        playerState.value?.setDisplay(holder)
    }
    
    /**
     * Size and format changes need no action here.
     */
    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {}
    
    override fun surfaceDestroyed(holder: SurfaceHolder) {
        // Only the stored holder is cleared; the player is left alone.
        surfaceHolderState.value = null
    }
}
