/*
 * Switch handler that forwards a copy of the captured config with keepAlive replaced; the captured
 * config never updates itself.
 */
package com.brimevo.ui.components

import com.brimevo.data.model.BackgroundRunExportConfig

internal class KeepAliveChange(
    private val onConfigChange: (BackgroundRunExportConfig) -> Unit,
    private val config: BackgroundRunExportConfig
) : (Boolean) -> Unit {
    override fun invoke(keepAlive: Boolean) {
        onConfigChange(config.copy(keepAlive = keepAlive))
    }
}
