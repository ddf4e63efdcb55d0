/*
 * Exposes a Boolean callback that writes each passed value into the shared shuffleOnLoop state
 * holder.
 */
package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState

internal class ShuffleOnLoopSetter(
    private val shuffleOnLoop: MutableState<Boolean>
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        shuffleOnLoop.value = value
    }
}
