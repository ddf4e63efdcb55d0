/*
 * Menu action that sets the shared expanded state to false and then calls onEdit.
 */
package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState

internal class AppCardMenuEdit(
    private val onEdit: () -> Unit,
    private val expanded: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        expanded.value = false
        onEdit()
    }
}
