/*
 * Callable handler that sets the shared step state to step two when invoked.
 */
package com.brimevo.ui.components

import androidx.compose.runtime.MutableIntState

internal class StepTwoAction(private val currentStep: MutableIntState) : () -> Unit {
    override fun invoke() {
        currentStep.intValue = 2
    }
}
