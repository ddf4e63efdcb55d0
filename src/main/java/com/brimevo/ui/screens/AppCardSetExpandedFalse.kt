/*
 * Callback that writes false into the shared expanded state, which collapses whatever reads it.
 */
package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState

internal class AppCardSetExpandedFalse(
    private val expanded: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        expanded.value = false
    }
}
