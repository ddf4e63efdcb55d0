/*
 * Row click handler that, like the option handler, stores this row's index as the selected
 * directory.
 */
package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState

internal class SaveProjectDialogDirOptionRow(
    private val index: Int,
    private val selectedDirIndex: MutableState<Int>) : () -> Unit {
    override fun invoke() {
        selectedDirIndex.value = index
    }
}
