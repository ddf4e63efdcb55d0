/*
 * Opens the add-API-key dialog by setting its shared visibility flag.
 */
package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState

class ShowAddApiKeyDialogAction(val showAddApiKeyDialog: MutableState<Boolean>) : () -> Unit {
  override fun invoke() {
    showAddApiKeyDialog.value = true 
        }
}
