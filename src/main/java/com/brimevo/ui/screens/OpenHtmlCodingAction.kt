/*
 * Menu-item callback that ties closing the menu to opening the HTML coding screen.
 */
package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState

/**
 * 打开 HTML 编码页的菜单项回调：先关闭菜单，再回调 [onOpenHtmlCoding]。
 */
private class OpenHtmlCodingAction(
    private val onOpenHtmlCoding: () -> Unit,
    private val showMoreMenu: MutableState<Boolean>,
) : () -> Unit {
    /**
     * The menu flag is set to false before the handler runs, so the menu is already closed even if
     * the handler throws.
     */
    override fun invoke() { setShowMoreMenu(showMoreMenu, false); onOpenHtmlCoding() }
}
