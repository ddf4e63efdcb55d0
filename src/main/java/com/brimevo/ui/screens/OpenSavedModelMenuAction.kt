/*
 * When invoked, sets the shared menu flag to true so the saved model's menu opens.
 */
package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState

/**
 * 已保存模型项：打开操作菜单
 */
class OpenSavedModelMenuAction(
    private val showMenu: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showMenu.value = true
    }
}
