/*
 * Adapts a Boolean MutableState into a callback that writes each received value into that state.
 */
package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState

internal class IsExcludeChange(private val isExcludeState: MutableState<Boolean>) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        isExcludeState.value = value
    }
}
