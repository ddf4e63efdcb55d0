/*
 * Callback that writes true into the shared expanded state, which opens whatever reads it.
 */
package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState

internal class AppCardSetExpandedTrue(
    private val expanded: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        expanded.value = true
    }
}
