package com.brimevo.ui.components

import androidx.compose.runtime.MutableState

private class ExpandToggle(
    private val expanded: MutableState<Boolean>
) : () -> Unit {
    /**
     * Flipping the shared state makes every reader of `expanded` recompose.
     */
    override fun invoke() {
        expanded.value = !expanded.value
    }
}
