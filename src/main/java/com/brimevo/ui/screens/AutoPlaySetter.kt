/*
 * Exposes a Boolean callback that writes each passed value into the shared autoPlay state.
 */
package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState

internal class AutoPlaySetter(
    private val autoPlay: MutableState<Boolean>
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        autoPlay.value = value
    }
}
