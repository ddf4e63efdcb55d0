package com.brimevo.ui.screens

import com.brimevo.data.model.WebViewConfig

internal class WebViewConfigExternalLinksChange(
    private val onConfigChange: (WebViewConfig) -> Unit,
    private val config: WebViewConfig
) : (Boolean) -> Unit {

    /**
     * Sends a copy with only allowExternalLinks set to the switch value.
     */
    override fun invoke(checked: Boolean) {
        onConfigChange(config.copy(allowExternalLinks = checked))
    }
}
