/*
 * Forwards each expansion change requested by the dropdown straight into the shared expanded
 * state.
 */
package com.brimevo.ui.components

import androidx.compose.runtime.MutableState

internal class IconGeneratorDialogExpandedChange(
    private val expanded: MutableState<Boolean>,
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) = writeExpanded(expanded, value)
}
