/*
 * Exposes a Boolean callback that writes each passed value into the shared loop state.
 */
package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState

internal class LoopSetter(
    private val loop: MutableState<Boolean>
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        loop.value = value
    }
}
