/*
 * Opens the more menu by passing true and the captured showMoreMenu state to setShowMoreMenu. It
 * is the counterpart of HideMoreMenuAction.
 */
package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState

/**
 * 打开"更多"菜单的回调。
 *
 * 捕获 showMoreMenu，实现 `() -> Unit`。
 */
private class ShowMoreMenuAction(
    private val showMoreMenu: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() { setShowMoreMenu(showMoreMenu, true) }
}
