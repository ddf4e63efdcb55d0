/*
 * Callback that flips a shared expanded flag; each call inverts the current value.
 */
package com.brimevo.ui.components

import androidx.compose.runtime.MutableState

private data class ToggleExpandedAction(
    private val expanded: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        expanded.value = !expanded.value
    }
}
