/*
 * Dismiss callback that hides the settings sheet by setting showSettingsSheet to false.
 */
package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState

internal class SettingsSheetDismissHandler(private val showSettingsSheet: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        showSettingsSheet.value = false
    }
}
