/*
 * Closes the dropdown menu by setting its shared expanded state to false.
 */
package com.brimevo.ui.components

import androidx.compose.runtime.MutableState

internal class IconGeneratorDialogCollapse(
    private val expanded: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() = writeExpanded(expanded, false)
}
