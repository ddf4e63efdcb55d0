package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState

/**
 * 后台运行开关切换回调。
 *
 * 写 updateBackgroundRunEnabled。
 */
internal class BackgroundRunToggleLambda(
    private val backgroundRunEnabledDelegate: MutableState<Boolean>,
) : (Boolean) -> Unit {
    /**
     * Passes the new toggle value straight through, with no inversion here.
     */
    override fun invoke(enabled: Boolean) { updateBackgroundRunEnabled(backgroundRunEnabledDelegate, enabled) }
}
