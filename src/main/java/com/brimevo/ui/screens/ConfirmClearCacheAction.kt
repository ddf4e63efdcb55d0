/*
 * Confirm handler for clearing the cache. It closes the dialog at once, then launches a coroutine
 * on scope that clears envManager's cache and refreshes envInfo, so the screen shows the state
 * after clearing. If clearing throws, envInfo is not refreshed.
 */
package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState
import com.brimevo.core.linux.EnvironmentInfo
import com.brimevo.core.linux.LinuxEnvironmentManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Dialog - 确认清理缓存
 */
class ConfirmClearCacheAction(
    val scope: CoroutineScope,
    val showClearCacheDialog: MutableState<Boolean>,
    val envManager: LinuxEnvironmentManager,
    val envInfo: MutableState<EnvironmentInfo?>
) : Function0<Unit> {
    override fun invoke() {
        setShowClearCacheDialog(showClearCacheDialog, false)

        scope.launch {
            envManager.clearCache()
            setEnvironmentInfo(envInfo, envManager.getEnvironmentInfo())
        }
    }
}
