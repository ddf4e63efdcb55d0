/*
 * Callback that writes each code string it receives into the held state, unchanged.
 */
package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState

internal class CodeChangeHandler(
    private val codeState: MutableState<String>,
) : Function1<String, Unit> {
    override fun invoke(code: String) {
        codeState.value = code
    }
}
