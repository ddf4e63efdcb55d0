/*
 * Feeds vertical drag deltas into cropOffsetY through dragOffsetHandler, which consumes each
 * change and clamps the offset to 0..maxOffset.
 */
package com.brimevo.ui.components

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.input.pointer.PointerInputScope

/**
 * 检测裁剪拖拽手势
 */
internal suspend fun PointerInputScope.detectCropDrag(
    maxOffset: Float,
    cropOffsetY: MutableFloatState
) {
    detectDragGestures(onDrag = dragOffsetHandler(maxOffset, cropOffsetY))
}
