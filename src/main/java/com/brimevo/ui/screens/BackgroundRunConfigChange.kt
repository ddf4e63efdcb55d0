package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState
import com.brimevo.data.model.BackgroundRunExportConfig

/**
 * 后台运行策略配置变更回调。
 *
 * 写 updateBackgroundRunConfig。
 */
internal class BackgroundRunConfigChange(
    private val backgroundRunConfig: MutableState<BackgroundRunExportConfig>,
) : (BackgroundRunExportConfig) -> Unit {
    /**
     * Forwards the edited strategy object as received. No merging or validation happens in this
     * callback.
     */
    override fun invoke(config: BackgroundRunExportConfig) { updateBackgroundRunConfig(backgroundRunConfig, config) }
}
