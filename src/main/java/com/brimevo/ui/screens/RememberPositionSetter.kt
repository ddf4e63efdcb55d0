/*
 * Exposes a Boolean callback that writes each passed value into the shared rememberPosition state
 * holder.
 */
package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState

internal class RememberPositionSetter(
    private val rememberPosition: MutableState<Boolean>
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        rememberPosition.value = value
    }
}
