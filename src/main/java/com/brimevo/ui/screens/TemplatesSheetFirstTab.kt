/*
 * Selects the first tab by setting the shared selectedTab state to index 0.
 */
package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState

internal class TemplatesSheetFirstTab(
    private val selectedTab: MutableState<Int>) : () -> Unit {
    override fun invoke() {
        selectedTab.value = 0
    }
}
