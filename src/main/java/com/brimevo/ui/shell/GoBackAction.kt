/*
 * Steps the shared WebView back one history entry, and does nothing while no WebView is set.
 */
package com.brimevo.ui.shell

import android.webkit.WebView

import androidx.compose.runtime.MutableState

/**
 * WebView navigation: go back
 */
internal class GoBackAction(
    private val webViewRef: MutableState<WebView?>
) : () -> Unit {
    override fun invoke() { webViewRef.value?.goBack() }
}
