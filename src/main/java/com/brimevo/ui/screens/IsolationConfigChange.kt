/*
 * Holds the dialog's MutableState and passes it, with each IsolationConfig it receives, to
 * updateIsolationConfig.
 */
package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState
import com.brimevo.core.isolation.IsolationConfig

/**
 * 隔离配置编辑变更回调（BuildApkDialog）。
 */
internal class IsolationConfigChange(
    private val isolationConfig: MutableState<IsolationConfig>,
) : (IsolationConfig) -> Unit {
    override fun invoke(config: IsolationConfig) { updateIsolationConfig(isolationConfig, config) }
}
