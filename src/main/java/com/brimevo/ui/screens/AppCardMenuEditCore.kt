/*
 * Menu action that collapses the shared expanded state first and then calls onEditCore.
 */
package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState

internal class AppCardMenuEditCore(
    private val onEditCore: () -> Unit,
    private val expanded: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        expanded.value = false
        onEditCore()
    }
}
