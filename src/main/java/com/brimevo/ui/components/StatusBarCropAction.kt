/*
 * Builds the click handler for the crop action. When a bitmap is loaded, it sets isCropping and
 * launches cropStatusBarImage in the given scope, which clears the flag later. With no bitmap, the
 * handler does nothing.
 */
package com.brimevo.ui.components

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 执行裁剪操作
 */
internal fun statusBarCropAction(
    originalBitmap: MutableState<Bitmap?>,
    scope: CoroutineScope,
    isCropping: MutableState<Boolean>,
    context: Context,
    scaleFactor: Float,
    screenWidthPx: Int,
    targetHeightPx: Int,
    onCropComplete: (String) -> Unit,
    cropOffsetY: MutableFloatState
): () -> Unit = {
    val bitmap = originalBitmap.value
    if (bitmap != null) {
        isCropping.value = true
        // The bitmap is captured before launching, so a later change to originalBitmap does not
        // affect this crop.
        scope.launch {
            cropStatusBarImage(
                context = context,
                originalBitmap = bitmap,
                scaleFactor = scaleFactor,
                screenWidthPx = screenWidthPx,
                targetHeightPx = targetHeightPx,
                onCropComplete = onCropComplete,
                cropOffsetY = cropOffsetY,
                isCropping = isCropping
            )
        }
    }
}
