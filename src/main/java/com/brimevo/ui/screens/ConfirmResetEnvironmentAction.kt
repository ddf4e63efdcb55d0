/*
 * Confirm handler for resetting the environment. It hides the dialog immediately, then launches on
 * scope a reset followed by a fresh getEnvironmentInfo into envInfo. The refresh waits for reset
 * to return and is skipped if reset throws.
 */
package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState
import com.brimevo.core.linux.EnvironmentInfo
import com.brimevo.core.linux.LinuxEnvironmentManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 🔥 重置
 */
class ConfirmResetEnvironmentAction(
    val scope: CoroutineScope,
    val showResetDialog: MutableState<Boolean>,
    val envManager: LinuxEnvironmentManager,
    val envInfo: MutableState<EnvironmentInfo?>
) : Function0<Unit> {
    override fun invoke() {
        setShowResetDialog(showResetDialog, false)

        scope.launch {
            envManager.reset()
            setEnvironmentInfo(envInfo, envManager.getEnvironmentInfo())
        }
    }
}
