/*
 * Binds one fixed UI mode to a mode-change callback, giving a no-argument click handler that
 * passes on that mode.
 */
package com.brimevo.ui.screens

import com.brimevo.ui.theme.ThemeManager

internal class UiModeClickListener(
    private val onModeChange: (ThemeManager.UiMode) -> Unit,
    private val mode: ThemeManager.UiMode
) : () -> Unit {
   override fun invoke() {
      onModeChange.invoke(mode)
   }
}
