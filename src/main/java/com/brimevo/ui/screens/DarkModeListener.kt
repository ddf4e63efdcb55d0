/*
 * Adapts a dark-mode selection callback into a theme manager update run in a coroutine in the
 * given scope.
 */
package com.brimevo.ui.screens

import com.brimevo.ui.theme.ThemeManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class DarkModeListener(
    private val scope: CoroutineScope,
    private val themeManager: ThemeManager
) : (ThemeManager.DarkModeSettings) -> Unit {
   override fun invoke(mode: ThemeManager.DarkModeSettings) {
      // Launch does not wait, so invoke returns before the mode is saved.
      scope.launch {
         themeManager.setDarkMode(mode)
      }
   }
}
