/*
 * Adapts setFilesPanelExpanded to a (Boolean) -> Unit callback bound to one panel-state holder.
 */
package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState

class FilesPanelExpandedHandler(
    private val isFilesPanelExpanded: MutableState<Boolean>
) : (Boolean) -> Unit {
    override fun invoke(expanded: Boolean) {
        setFilesPanelExpanded(isFilesPanelExpanded, expanded)
    }
}
