/*
 * Callback that copies each CSS code string it receives into the held state unchanged.
 */
package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState

internal class CssCodeChangeHandler(
    private val cssCodeState: MutableState<String>,
) : Function1<String, Unit> {
    override fun invoke(code: String) {
        cssCodeState.value = code
    }
}
