/*
 * Cleanup for the forced-run effect. It reads the shared active flag at dispose time rather than
 * at construction, so it stops forced-run mode only if the mode is still on when the effect
 * leaves.
 */
package com.brimevo.ui.shell

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.State

import com.brimevo.core.forcedrun.ForcedRunManager

/**
 * 強制運行模式 [DisposableEffect] 的清除動作。
 *
 * 僅在 [forcedRunActive] 為 true 時停止強制運行模式。
 */
internal class ForcedRunDisposable(
    private val forcedRunManager: ForcedRunManager,
    private val forcedRunActive: State<Boolean>,
) : DisposableEffectResult {
    override fun dispose() {
        if (forcedRunActive.value) {
            forcedRunManager.stopForcedRunMode()
        }
    }
}
