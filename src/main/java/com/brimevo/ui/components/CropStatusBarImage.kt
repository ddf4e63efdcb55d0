/*
 * Passes the current drag offset, scale and target sizes to cropAndSave, then clears the cropping
 * flag and reports the resulting path.
 */
package com.brimevo.ui.components

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState

/**
 * 裁剪状态栏图片
 */
internal suspend fun cropStatusBarImage(
    context: Context,
    originalBitmap: Bitmap,
    scaleFactor: Float,
    screenWidthPx: Int,
    targetHeightPx: Int,
    onCropComplete: (String) -> Unit,
    cropOffsetY: MutableFloatState,
    isCropping: MutableState<Boolean>
) {
    val croppedPath = cropAndSave(
        context,
        originalBitmap,
        cropOffsetY.floatValue,
        scaleFactor,
        screenWidthPx,
        targetHeightPx
    )
    isCropping.value = false
    // A null path still ends cropping but skips the callback.
    croppedPath?.let { onCropComplete(it) }
}
