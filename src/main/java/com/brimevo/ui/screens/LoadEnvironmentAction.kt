/*
 * Loads environment details in a coroutine launched on the caller's scope. The manager is
 * initialized first, and then its environment info is written into the shared state that the
 * screen content reads.
 */
package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState
import com.brimevo.core.linux.EnvironmentInfo
import com.brimevo.core.linux.LinuxEnvironmentManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 加载环境信息的异步闭包。
 * 由 [LinuxEnvironmentScreen] 内部调用，用于初始化环境管理器并刷新状态。
 */
internal class LoadEnvironmentAction(
    private val scope: CoroutineScope,
    private val envManager: LinuxEnvironmentManager,
    private val envInfo: MutableState<EnvironmentInfo?>
) {
    operator fun invoke() {
        scope.launch {
            // Initialization must finish before the info is read, and its progress callback is
            // ignored.
            envManager.initialize { _, _ -> }
            envInfo.value = envManager.getEnvironmentInfo()
        }
    }
}
