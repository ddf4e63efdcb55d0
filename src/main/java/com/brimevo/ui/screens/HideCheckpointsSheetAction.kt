/*
 * Closes the checkpoints sheet by setting its shared visibility flag to false.
 */
package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState

/**
 * 隐藏检查点面板
 */
internal class HideCheckpointsSheetAction(
    private val showCheckpointsSheet: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showCheckpointsSheet.value = false
    }
}
