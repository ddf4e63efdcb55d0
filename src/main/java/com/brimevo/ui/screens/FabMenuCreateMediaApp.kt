/*
 * Acts as a click handler that collapses the floating menu, then starts media app creation through
 * the supplied callback.
 */
package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState

/**
 * 浮动菜单创建媒体应用
 * 逻辑：隐藏菜单并触发创建媒体应用
 */
class FabMenuCreateMediaApp(
    /** 创建媒体应用回调 */
    val onCreateMediaApp: () -> Unit,
    /** 展开浮动菜单 */
    val showFabMenu: MutableState<Boolean>,
) : () -> Unit {

    /**
     * 执行创建媒体应用
     */
    override fun invoke() {
        // Set first, so the callback runs with the menu already marked closed.
        showFabMenu.value = false
        onCreateMediaApp()
    }
}
