/*
 * Passes the toggled value into the createFolder state, which decides whether saving creates a
 * subfolder.
 */
package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState

internal class SaveProjectDialogFolderToggle(
    private val createFolder: MutableState<Boolean>) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {
        createFolder.value = checked
    }
}
