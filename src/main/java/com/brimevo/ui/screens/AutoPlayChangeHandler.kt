/*
 * Callback that writes each Boolean it receives into the wrapped autoPlay state.
 */
package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState

internal class AutoPlayChangeHandler(private val autoPlay: MutableState<Boolean>) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        autoPlay.value = value
    }
}
