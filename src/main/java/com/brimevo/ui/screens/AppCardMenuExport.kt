/*
 * Menu action that sets the shared expanded state to false and then calls onExport.
 */
package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState

internal class AppCardMenuExport(
    private val onExport: () -> Unit,
    private val expanded: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        expanded.value = false
        onExport()
    }
}
