/*
 * Holds the text and icon content of the three theme-settings tabs as fixed lambdas, created once
 * with the object and reused on every composition. Each tab has a text string and an icon: palette
 * for themes, dark mode for display, auto-awesome for effects. The icons have a null content
 * description because the text beside them names the tab.
 */
package com.brimevo.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AutoAwesome
import androidx.compose.material.icons.filled.DarkMode
import androidx.compose.material.icons.filled.Palette
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.brimevo.core.i18n.Strings

// Texts and icons of the theme settings tabs (ThemeSettingsTabs)
object ThemeSettingsTabLabels {
    internal val themesText: @Composable () -> Unit = { Text(Strings.themeTabThemes) }
    internal val themesIcon: @Composable () -> Unit = { Icon(Icons.Default.Palette, null) }
    internal val displayText: @Composable () -> Unit = { Text(Strings.themeTabDisplay) }
    internal val displayIcon: @Composable () -> Unit = { Icon(Icons.Default.DarkMode, null) }
    internal val effectsText: @Composable () -> Unit = { Text(Strings.themeTabEffects) }
    internal val effectsIcon: @Composable () -> Unit = { Icon(Icons.Default.AutoAwesome, null) }
}
