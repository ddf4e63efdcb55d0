/*
 * Builds a copy of the captured config with the new user-script list and passes it to
 * onConfigChange, keeping every other field from the constructor's snapshot.
 */
package com.brimevo.ui.screens

import com.brimevo.data.model.UserScript
import com.brimevo.data.model.WebViewConfig

internal class WebViewConfigUserScriptsChange(
    private val onConfigChange: (WebViewConfig) -> Unit,
    private val config: WebViewConfig
) : (List<UserScript>) -> Unit {

    override fun invoke(scripts: List<UserScript>) {
        onConfigChange(config.copy(userScripts = scripts))
    }
}
