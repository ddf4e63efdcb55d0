/*
 * Action that sets the held flag to true on every call and never clears it.
 */
package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState

internal class ShowCategoryDialogAction(
    private val showCategoryDialogState: MutableState<Boolean>,
) : Function0<Unit> {
    override fun invoke() {
        showCategoryDialogState.value = true
    }
}
