/*
 * Callable that hides the code library sheet by clearing its shared visibility flag.
 */
package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState

internal class HideCodeLibrarySheetAction(
    private val showCodeLibrarySheet: MutableState<Boolean>,
) : () -> Unit {
    override operator fun invoke() {
        showCodeLibrarySheet.value = false
    }
}
