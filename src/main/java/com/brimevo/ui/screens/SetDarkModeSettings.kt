/*
 * Suspends while the theme manager applies dark mode settings and passes its result through.
 */
package com.brimevo.ui.screens

import com.brimevo.ui.theme.ThemeManager

internal suspend fun setDarkModeSettings(
    manager: ThemeManager,
    settings: ThemeManager.DarkModeSettings
) = manager.setDarkMode(settings)
