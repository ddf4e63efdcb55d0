package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState

/**
 * 后台运行开关切换回调。
 *
 * 写 updateBackgroundRunEnabled。
 */
internal class BackgroundRunToggle(
    private val backgroundRunEnabled: MutableState<Boolean>,
) : (Boolean) -> Unit {
    /**
     * Passes the new toggle value straight through, with no inversion here.
     */
    override fun invoke(enabled: Boolean) { updateBackgroundRunEnabled(backgroundRunEnabled, enabled) }
}
