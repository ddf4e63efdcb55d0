/*
 * Closes the delete dialog without deleting anything, and clears the selected app so no stale
 * choice remains.
 */
package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState
import com.brimevo.data.model.WebApp

class CancelDeleteAction(
    private val showDeleteDialog: MutableState<Boolean>,
    private val selectedApp: MutableState<WebApp?>,
) : () -> Unit {
    override fun invoke() {
        showDeleteDialog.value = false
        selectedApp.value = null
    }
}
