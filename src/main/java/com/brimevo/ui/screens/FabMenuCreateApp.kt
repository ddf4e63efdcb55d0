/*
 * Acts as a click handler that collapses the floating menu, then starts app creation through the
 * supplied callback.
 */
package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState

/**
 * 浮动菜单创建应用
 * 逻辑：隐藏菜单并触发创建应用流程
 */
class FabMenuCreateApp(
    /** 创建应用回调 */
    val onCreateApp: () -> Unit,
    /** 展开浮动菜单 */
    val showFabMenu: MutableState<Boolean>,
) : () -> Unit {

    /**
     * 执行创建应用
     */
    override fun invoke() {
        // Collapsed before the callback, so it sees a closed menu.
        showFabMenu.value = false
        onCreateApp()
    }
}
