/*
 * Callback that flips the WebView config expanded flag by writing back the negation of its current
 * value.
 */
package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState

internal class WebViewConfigExpandToggle(
    private val expanded: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        setWebViewConfigExpanded(expanded, !webViewConfigExpanded(expanded))
    }
}
