/*
 * Callable forwarding a chosen theme type to the theme manager's suspending setter.
 */
package com.brimevo.ui.screens

import com.brimevo.ui.theme.AppThemeType
import com.brimevo.ui.theme.ThemeManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ThemeTypeSelected(
    private val scope: CoroutineScope,
    private val themeManager: ThemeManager
) : (AppThemeType) -> Unit {

    override operator fun invoke(type: AppThemeType) {
        // Launched in the given scope, so invoke returns immediately.
        scope.launch {
            themeManager.setThemeType(type)
        }
    }
}
