/*
 * Action that sets the held flag to true each call and never clears it.
 */
package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState

internal class ShowIconPickerAction(
    private val showIconPickerState: MutableState<Boolean>,
) : Function0<Unit> {
    override fun invoke() {
        showIconPickerState.value = true
    }
}
