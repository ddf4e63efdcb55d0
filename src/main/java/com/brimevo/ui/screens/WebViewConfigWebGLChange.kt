package com.brimevo.ui.screens

import com.brimevo.data.model.WebViewConfig

internal class WebViewConfigWebGLChange(
    private val onConfigChange: (WebViewConfig) -> Unit,
    private val config: WebViewConfig
) : (Boolean) -> Unit {

    /**
     * Sends a copy with only enableWebGL set to the switch value.
     */
    override fun invoke(checked: Boolean) {
        onConfigChange(config.copy(enableWebGL = checked))
    }
}
