/*
 * A callback that stores its app in the shared build state and then sets the build-dialog flag.
 */
package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState

import com.brimevo.data.model.WebApp

internal class BuildDialogAction(private val app: WebApp, private val buildingApp: MutableState<WebApp?>, private val showBuildDialog: MutableState<Boolean>) : () -> Unit {
    override fun invoke() { buildingApp.value = app; showBuildDialog.value = true }
}
