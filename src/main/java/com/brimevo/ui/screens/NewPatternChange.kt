/*
 * Adapts a String MutableState into a callback that writes each received text into that state.
 */
package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState

internal class NewPatternChange(private val newPatternState: MutableState<String>) : (String) -> Unit {
    override fun invoke(value: String) {
        newPatternState.value = value
    }
}
