/*
 * Menu action that sets the shared expanded state to false and then calls onCreateShortcut.
 */
package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState

internal class AppCardMenuCreateShortcut(
    private val onCreateShortcut: () -> Unit,
    private val expanded: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        expanded.value = false
        onCreateShortcut()
    }
}
