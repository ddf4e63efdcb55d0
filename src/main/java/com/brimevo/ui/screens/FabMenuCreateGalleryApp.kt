/*
 * Acts as a click handler that collapses the floating menu, then starts gallery app creation
 * through the supplied callback.
 */
package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState

/**
 * 浮动菜单创建图库应用
 * 逻辑：隐藏菜单并触发创建图库应用
 */
class FabMenuCreateGalleryApp(
    /** 创建图库应用回调 */
    val onCreateGalleryApp: () -> Unit,
    /** 展开浮动菜单 */
    val showFabMenu: MutableState<Boolean>,
) : () -> Unit {

    /**
     * 执行创建图库应用
     */
    override fun invoke() {
        // Set first, so the callback runs with the menu already marked closed.
        showFabMenu.value = false
        onCreateGalleryApp()
    }
}
