package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState

/**
 * Dialog - 取消清理缓存
 */
class DismissClearCacheDialogAction(
    val showClearCacheDialog: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        // Cancel passes false only; the cache and envInfo are untouched.
        setShowClearCacheDialog(showClearCacheDialog, false)
    }
}
