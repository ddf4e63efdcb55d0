/*
 * Click handler that sets showAddDialog to true through setShowAddDialog and never clears it.
 */
package com.brimevo.ui.components

import androidx.compose.runtime.MutableState

internal class ShowAddDialogAction(
    private val showAddDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() { setShowAddDialog(showAddDialog, true) }
}
