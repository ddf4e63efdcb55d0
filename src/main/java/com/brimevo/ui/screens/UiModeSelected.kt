/*
 * Callable forwarding a chosen UI mode to the theme manager's suspending setter.
 */
package com.brimevo.ui.screens

import com.brimevo.ui.theme.ThemeManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class UiModeSelected(
    private val scope: CoroutineScope,
    private val themeManager: ThemeManager
) : (ThemeManager.UiMode) -> Unit {

    override operator fun invoke(mode: ThemeManager.UiMode) {
        // Runs in the given scope; invoke does not wait.
        scope.launch {
            themeManager.setUiMode(mode)
        }
    }
}
