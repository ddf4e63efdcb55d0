/*
 * Loads the WebView details, then the installed browsers, from the context and writes each result
 * into its own MutableState.
 */
package com.brimevo.ui.screens

import android.content.Context
import androidx.compose.runtime.MutableState

internal class BrowserKernelLoadEffect(
    private val context: Context,
    private val webViewInfoState: MutableState<WebViewInfo?>,
    private val installedBrowsersState: MutableState<List<BrowserInfo>>
) {
    /**
     * Being a suspend function, it can only be called from a coroutine.
     */
    suspend operator fun invoke() {
        setWebViewInfo(webViewInfoState, getWebViewInfo(context))
        setInstalledBrowsers(installedBrowsersState, getInstalledBrowsers(context))
    }
}
