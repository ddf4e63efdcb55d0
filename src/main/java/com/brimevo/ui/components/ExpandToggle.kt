/*
 * Click callbacks that invert a shared Boolean state; each instance fits any () -> Unit handler
 * slot.
 */
package com.brimevo.ui.components

import androidx.compose.runtime.MutableState

private class ExpandToggle(
    private val expanded: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // Reads then writes, so true becomes false and a second call restores true.
        expanded.value = !expanded.value
    }
}

/**
 * Flips the card's expanded flag.
 */
internal class ExtensionModuleExpandToggle(
    private val expandedState: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        isExpanded(expandedState).not().let { setExpanded(expandedState, it); Unit }
    }
}
