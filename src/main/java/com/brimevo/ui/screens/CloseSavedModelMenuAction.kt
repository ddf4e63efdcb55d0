/*
 * Click handler that hides a saved model item's action menu by setting showMenu to false.
 */
package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState

/**
 * 已保存模型项：关闭操作菜单
 */
class CloseSavedModelMenuAction(
    private val showMenu: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showMenu.value = false
    }
}
