/*
 * Draws the current WebView card inside a lazy list item, using WebViewInfo read from shared state
 * and wiring the card's developer-options button.
 */
package com.brimevo.ui.screens

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal class CurrentWebViewItemContent(
    private val webViewInfoState: MutableState<WebViewInfo?>,
    private val context: Context
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        CurrentWebViewCard(
            webViewInfo = readWebViewInfo(webViewInfoState),
            onOpenDeveloperOptions = OpenDeveloperOptionsAction(context)::invoke
        )
    }
}
