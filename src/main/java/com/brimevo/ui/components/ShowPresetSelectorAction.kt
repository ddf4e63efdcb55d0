/*
 * Sets the shared preset selector visibility flag to true so the selector shows on recomposition.
 */
package com.brimevo.ui.components

import androidx.compose.runtime.MutableState

/**
 * 显示预设选择器状态的操作
 */
internal class ShowPresetSelectorAction(
    private val showPresetSelector: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showPresetSelector.value = true
    }
}
