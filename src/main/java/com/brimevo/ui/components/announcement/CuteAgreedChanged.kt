/*
 * Writes each checkbox value straight into the shared agreed state, so every composable reading it
 * sees the change.
 */
package com.brimevo.ui.components.announcement

import androidx.compose.runtime.MutableState

internal class CuteAgreedChanged(
    private val agreed: MutableState<Boolean>,
) : Function1<Boolean, Unit> {
    override fun invoke(value: Boolean) {
        agreed.value = value
    }
}
