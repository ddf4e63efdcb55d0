/*
 * A callback that marks its app as the delete target and then sets the delete-dialog flag.
 */
package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState

import com.brimevo.data.model.WebApp

private class DeleteAppRequestAction(private val app: WebApp, private val selectedApp: MutableState<WebApp?>, private val showDeleteDialog: MutableState<Boolean>) : () -> Unit {
    override fun invoke() { selectedApp.value = app; showDeleteDialog.value = true }
}
