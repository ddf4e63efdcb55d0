/*
 * Flips the shared fab-expanded flag on each call, so false becomes true and back.
 */
package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState

internal class ToggleFabExpandedAction(
    private val fabExpanded: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        fabExpanded.value = !fabExpanded.value
    }
}
