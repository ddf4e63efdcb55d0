/*
 * Commits a chosen theme type through the theme manager, then clears the pending preview.
 */
package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState
import com.brimevo.ui.theme.AppThemeType
import com.brimevo.ui.theme.ThemeManager

internal suspend fun applyThemeType(themeManager: ThemeManager, themeType: AppThemeType, showThemePreview: MutableState<AppThemeType?>) {
   themeManager.setThemeType(themeType)
   // Runs only after setThemeType has returned.
   showThemePreview.value = null
}
