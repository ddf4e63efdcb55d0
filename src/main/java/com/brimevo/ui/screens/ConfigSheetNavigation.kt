/*
 * A callback that hides the config sheet first and only then runs the navigation to AI settings.
 */
package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState

/**
 * 独立的导航回调类
 */
internal class ConfigSheetNavigation(
    private val showConfigSheet: MutableState<Boolean>,
    private val onNavigateToAiSettings: () -> Unit
) : () -> Unit {
    override fun invoke() {
        writeShowConfigSheet(showConfigSheet, false)
        onNavigateToAiSettings()
    }
}
