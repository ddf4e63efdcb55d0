/*
 * Closes the card menu by clearing expanded, then runs onEdit, as a plain callable.
 */
package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState

internal class AppCardMenuEditOther(
    private val onEdit: () -> Unit,
    private val expanded: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        expanded.value = false
        onEdit()
    }
}
