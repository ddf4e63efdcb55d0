/*
 * Action that raises the held dialog flag to true on every call, never resetting it.
 */
package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState

internal class ShowPermissionsDialogAction(
    private val showPermissionsDialogState: MutableState<Boolean>,
) : Function0<Unit> {
    override fun invoke() {
        showPermissionsDialogState.value = true
    }
}
