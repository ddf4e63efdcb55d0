/*
 * Switch handler forwarding a copy of the captured config with showNotification replaced,
 * mirroring the keepAlive handler.
 */
package com.brimevo.ui.components

import com.brimevo.data.model.BackgroundRunExportConfig

internal class ShowNotificationChange(
    private val onConfigChange: (BackgroundRunExportConfig) -> Unit,
    private val config: BackgroundRunExportConfig
) : (Boolean) -> Unit {
    override fun invoke(show: Boolean) {
        onConfigChange(config.copy(showNotification = show))
    }
}
