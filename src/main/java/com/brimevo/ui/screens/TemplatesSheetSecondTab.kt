/*
 * Selects the second tab by setting the shared selectedTab state to index 1.
 */
package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState

internal class TemplatesSheetSecondTab(
    private val selectedTab: MutableState<Int>) : () -> Unit {
    override fun invoke() {
        selectedTab.value = 1
    }
}
