/*
 * Callback object that replaces the held activation-codes state with each new list it receives.
 */
package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState

internal class ActivationCodesChanged(
    private val activationCodes: MutableState<List<String>>,
) : Function1<List<String>, Unit> {
    override fun invoke(newValue: List<String>) {
        activationCodes.value = newValue
    }
}
