/*
 * Draws one installed-browser card for a lazy list index and wires an action that opens that
 * browser. The card is marked as the current default when its package name equals the WebView's
 * package name.
 */
package com.brimevo.ui.screens

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal class InstalledBrowserItemContent(
    private val items: List<BrowserInfo>,
    private val webViewInfoState: MutableState<WebViewInfo?>,
    private val context: Context
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope, index: Int) {
        // The index must lie within items, or the list lookup throws IndexOutOfBoundsException.
        val browser = items[index]
        val webViewInfo = readWebViewInfo(webViewInfoState)
        InstalledBrowserCard(
            browser = browser,
            isCurrentDefault = webViewInfo?.packageName == browser.packageName,
            onOpen = OpenInstalledBrowserAction(context, browser)::invoke
        )
    }
}
