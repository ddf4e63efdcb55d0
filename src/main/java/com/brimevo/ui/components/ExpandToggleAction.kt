package com.brimevo.ui.components

import androidx.compose.runtime.MutableState

/**
 * Header-row toggle for the expandable isolation detail panel.
 */
internal class ExpandToggleAction(
    private val expanded: MutableState<Boolean>,
) : () -> Unit {
    /**
     * Each call flips the flag; two calls restore the original state.
     */
    override fun invoke() {
        expanded.value = !expanded.value
    }
}
