/*
 * Flips the shared dev-tools expanded flag on each call, switching between expanded and collapsed.
 */
package com.brimevo.ui.htmlpreview

import androidx.compose.runtime.MutableState

internal class ToggleDevToolsAction(
    private val isDevToolsExpanded: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        isDevToolsExpanded.value = !isDevToolsExpanded.value
    }
}
