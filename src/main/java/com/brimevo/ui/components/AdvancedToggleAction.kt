package com.brimevo.ui.components

import androidx.compose.runtime.MutableState

/**
 * Toggles visibility of the advanced settings section.
 */
internal class AdvancedToggleAction(
    private val showAdvanced: MutableState<Boolean>,
) : () -> Unit {
    /**
     * Each call flips the flag; two calls restore the original state.
     */
    override fun invoke() {
        showAdvanced.value = !showAdvanced.value
    }
}
