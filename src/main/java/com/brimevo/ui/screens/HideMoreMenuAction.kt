/*
 * Closes the more menu by passing false and the captured showMoreMenu state to setShowMoreMenu.
 */
package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState

/**
 * 关闭"更多"菜单的回调。
 */
private class HideMoreMenuAction(
    private val showMoreMenu: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() { setShowMoreMenu(showMoreMenu, false) }
}
