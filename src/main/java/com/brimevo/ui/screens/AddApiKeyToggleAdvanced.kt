/*
 * Click handler that flips the advanced-options flag on each call: it reads the current value and
 * writes its negation back.
 */
package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState

/** Toggle handler for the advanced-options button. */
internal class AddApiKeyToggleAdvanced(
    private val showAdvancedOptionsState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        writeShowAdvancedOptions(showAdvancedOptionsState, !readShowAdvancedOptions(showAdvancedOptionsState))
    }
}
