package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState

/**
 * Dialog - 取消清理缓存
 */
class LinuxEnvironmentScreen9_1_1(
    val showClearCacheDialog: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        // Cancel passes false only; the cache and envInfo are untouched.
        linuxEnvironmentScreenLambda14(showClearCacheDialog, false)
    }
}
