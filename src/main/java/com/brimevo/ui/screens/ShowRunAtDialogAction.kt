/*
 * Action that sets the held dialog flag to true on every call, never clearing it.
 */
package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState

internal class ShowRunAtDialogAction(
    private val showRunAtDialogState: MutableState<Boolean>,
) : Function0<Unit> {
    override fun invoke() {
        showRunAtDialogState.value = true
    }
}
