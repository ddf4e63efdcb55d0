/*
 * Loads the app's start page into the shared WebView. It chooses either a bundled asset file or
 * the configured target URL, depending on appType.
 */
package com.brimevo.ui.shell

import android.webkit.WebView

import androidx.compose.runtime.MutableState

import com.brimevo.core.shell.ShellConfig

/**
 * Load app's target URL: determines URL based on appType
 */
internal class LoadAppUrlAction(
    private val appType: String,
    private val config: ShellConfig,
    private val webViewRef: MutableState<WebView?>
) : () -> Unit {
    override fun invoke() {
        val url = if (appType in HTML_TYPES) {
            "file:///android_asset/html/${config.htmlConfig.validEntryFile}"
        } else config.targetUrl
        webViewRef.value?.loadUrl(url)
    }
}
