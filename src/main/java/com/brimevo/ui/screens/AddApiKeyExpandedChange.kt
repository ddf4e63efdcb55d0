/*
 * Callback for a component's expanded flag that passes each new value to setExpanded on the given
 * state.
 */
package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState

/** Expansion change handler. */
internal class AddApiKeyExpandedChange(
    private val expandedState: MutableState<Boolean>
) : (Boolean) -> Unit {
    override fun invoke(expanded: Boolean) {
        setExpanded(expandedState, expanded)
    }
}
