/*
 * Menu-item callback that ties closing the menu to opening the theme settings.
 */
package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState

/**
 * 打开主题设置的菜单项回调：先关闭菜单，再回调 [onOpenThemeSettings]。
 */
private class OpenThemeSettingsAction(
    private val onOpenThemeSettings: () -> Unit,
    private val showMoreMenu: MutableState<Boolean>,
) : () -> Unit {
    /**
     * The menu flag is set to false before the handler runs, so the menu is already closed even if
     * the handler throws.
     */
    override fun invoke() { setShowMoreMenu(showMoreMenu, false); onOpenThemeSettings() }
}
