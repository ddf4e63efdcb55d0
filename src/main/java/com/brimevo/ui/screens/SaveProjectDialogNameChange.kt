/*
 * Text change callback that writes each new value into the project name state that is read when
 * saving.
 */
package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState

internal class SaveProjectDialogNameChange(
    private val projectName: MutableState<String>) : (String) -> Unit {
    override fun invoke(name: String) {
        projectName.value = name
    }
}
