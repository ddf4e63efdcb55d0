package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState
import com.brimevo.core.isolation.IsolationConfig

/**
 * 隔离配置编辑变更回调（BuildApkDialog）。
 */
internal class IsolationConfigChangeLambda(
    private val isolationConfigDelegate: MutableState<IsolationConfig>,
) : (IsolationConfig) -> Unit {
    /**
     * Forwards the edited config unchanged through the shared state holder, so the dialog's state
     * receives it.
     */
    override fun invoke(it: IsolationConfig) { updateIsolationConfig(isolationConfigDelegate, it) }
}
