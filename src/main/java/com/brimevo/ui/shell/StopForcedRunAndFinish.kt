/*
 * Exit action for the forced-run activity. It ends forced-run mode unconditionally before
 * finishing, unlike the dispose-time cleanup, which checks the active flag first.
 */
package com.brimevo.ui.shell

import android.app.Activity

import com.brimevo.core.forcedrun.ForcedRunManager

/**
 * 退出强制运行 Activity 的 helper。
 *
 * 先停止 [forcedRunManager] 的强制运行模式，再调用 [activity].finish()。
 */
internal class StopForcedRunAndFinish(
    private val forcedRunManager: ForcedRunManager,
    private val activity: Activity,
) : () -> Unit {
    override fun invoke() {
        forcedRunManager.stopForcedRunMode()
        activity.finish()
    }
}
