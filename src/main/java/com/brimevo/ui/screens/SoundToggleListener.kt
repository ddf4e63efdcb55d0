/*
 * Adapts the sound switch's Boolean callback into a theme manager update run in a coroutine.
 */
package com.brimevo.ui.screens

import com.brimevo.ui.theme.ThemeManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class SoundToggleListener(
    private val scope: CoroutineScope,
    private val themeManager: ThemeManager
) : (Boolean) -> Unit {
   override fun invoke(enabled: Boolean) {
      // Launch does not wait, so invoke returns before the setting is saved.
      scope.launch {
         themeManager.setEnableSound(enabled)
      }
   }
}
