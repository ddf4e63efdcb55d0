/*
 * Renders the main environment content as a column of cards, driven by a shared, nullable
 * environment-info state. Nothing is drawn until that state holds a value. The storage card's
 * action only sets the shared clear-cache flag to true, so showing the dialog is left to whatever
 * reads that flag.
 */
package com.brimevo.ui.screens

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.brimevo.core.linux.EnvironmentInfo

/**
 * 环境信息可见时的主内容区
 */
internal class EnvironmentContent(
    private val envInfo: MutableState<EnvironmentInfo?>,
    private val isEnhanced: Boolean,
    private val themeAccentColor: Color,
    private val showClearCacheDialog: MutableState<Boolean>
) {
    @Composable
    operator fun AnimatedVisibilityScope.invoke() {
        // Reading the state's value here makes this composable recompose whenever new info is
        // written into the shared state.
        val info = envInfo.value
        // While the info is still null, the visible region stays empty and no placeholder cards
        // are shown.
        if (info != null) {
            Column(
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.Start
            ) {
                BuildToolsCard(info, isEnhanced, themeAccentColor)
                // This callback only sets the flag and never clears it.
                StorageCard(info, isEnhanced, themeAccentColor) {
                    showClearCacheDialog.value = true
                }
                FeaturesCard(isEnhanced, themeAccentColor)
                TechCard(isEnhanced, themeAccentColor)
            }
        }
    }
}
