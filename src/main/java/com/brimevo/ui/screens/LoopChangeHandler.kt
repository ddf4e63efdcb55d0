/*
 * Callback that writes each Boolean it receives into the wrapped loop state.
 */
package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState

internal class LoopChangeHandler(private val loop: MutableState<Boolean>) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        loop.value = value
    }
}
