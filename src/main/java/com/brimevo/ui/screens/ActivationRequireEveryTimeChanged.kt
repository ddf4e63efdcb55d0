/*
 * Callback object that writes each received Boolean into the held require-every-time activation
 * state.
 */
package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState

internal class ActivationRequireEveryTimeChanged(
    private val activationRequireEveryTime: MutableState<Boolean>,
) : Function1<Boolean, Unit> {
    override fun invoke(newValue: Boolean) {
        activationRequireEveryTime.value = newValue
    }
}
