package com.brimevo.ui.components

import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import kotlin.ranges.coerceIn

/**
 * 拖动偏移处理器
 */
internal fun dragOffsetHandler(
    maxOffset: Float,
    cropOffsetY: MutableFloatState
): (change: PointerInputChange, dragAmount: Offset) -> Unit = { change, dragAmount ->
    change.consume()
    cropOffsetY.floatValue =
        (cropOffsetY.floatValue + dragAmount.y).coerceIn(0f, maxOffset)
}
