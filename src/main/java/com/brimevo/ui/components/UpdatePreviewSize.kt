package com.brimevo.ui.components

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.IntSize

/**
 * 更新预览尺寸
 */
internal fun updatePreviewSize(
    previewSize: MutableState<IntSize>
): (IntSize) -> Unit = { size ->
    previewSize.value = size
}
