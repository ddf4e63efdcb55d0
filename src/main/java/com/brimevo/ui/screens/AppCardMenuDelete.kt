/*
 * Menu action that collapses the shared expanded state first and then calls onDelete.
 */
package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState

internal class AppCardMenuDelete(
    private val onDelete: () -> Unit,
    private val expanded: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        expanded.value = false
        onDelete()
    }
}
