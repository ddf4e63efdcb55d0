/*
 * Deletes the selected app through the view model, then closes the dialog and clears the
 * selection.
 */
package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState
import com.brimevo.data.model.WebApp
import com.brimevo.ui.viewmodel.MainViewModel

class DeleteSelectedAppAction(
    private val selectedApp: MutableState<WebApp?>,
    private val viewModel: MainViewModel,
    private val showDeleteDialog: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // When nothing is selected, the delete call is skipped, but the dialog still closes.
        selectedApp.value?.let(viewModel::deleteApp)
        showDeleteDialog.value = false
        selectedApp.value = null
    }
}
