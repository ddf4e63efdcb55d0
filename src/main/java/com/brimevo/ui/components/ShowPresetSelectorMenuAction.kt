/*
 * Has the same effect as ShowPresetSelectorAction: it writes true to the given preset selector
 * flag, which shows the selector.
 */
package com.brimevo.ui.components

import androidx.compose.runtime.MutableState

/**
 * 显示预设选择器状态的操作
 */
internal class ShowPresetSelectorMenuAction(
    private val showPresetSelector: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showPresetSelector.value = true
    }
}
