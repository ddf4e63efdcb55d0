/*
 * A composable function object that emits three Tabs in a fixed order: themes, display, effects.
 * Each is marked selected when selectedTab equals its index, and writes that index on click.
 */
package com.brimevo.ui.screens

import androidx.compose.material3.Tab
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

/**
 * The three tabs of the theme settings screen; each one selects its index in [selectedTab].
 */
internal class ThemeSettingsTabs(private val selectedTab: MutableState<Int>) : @Composable () -> Unit {

    /**
     * The indices 0, 1 and 2 must match the branches that ThemeSettingsScreen uses to pick each
     * tab's content.
     */
    @Composable
    override operator fun invoke() {
        // The keyless remember keeps each click lambda from the first composition, bound to the
        // selectedTab object that existed then.
        Tab(selected = selectedTab.value == 0, onClick = remember { { selectedTab.value = 0 } }, text = ThemeSettingsTabLabels.themesText, icon = ThemeSettingsTabLabels.themesIcon)
        Tab(selected = selectedTab.value == 1, onClick = remember { { selectedTab.value = 1 } }, text = ThemeSettingsTabLabels.displayText, icon = ThemeSettingsTabLabels.displayIcon)
        Tab(selected = selectedTab.value == 2, onClick = remember { { selectedTab.value = 2 } }, text = ThemeSettingsTabLabels.effectsText, icon = ThemeSettingsTabLabels.effectsIcon)
    }
}
