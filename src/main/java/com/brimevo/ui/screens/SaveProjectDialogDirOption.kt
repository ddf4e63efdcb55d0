/*
 * Click handler that marks this option's directory index as the dialog's selected save target.
 */
package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState

internal class SaveProjectDialogDirOption(
    private val index: Int,
    private val selectedDirIndex: MutableState<Int>) : () -> Unit {
    override fun invoke() {
        selectedDirIndex.value = index
    }
}
