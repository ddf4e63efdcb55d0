/*
 * Reloads the page in the shared WebView, and does nothing while no WebView is set.
 */
package com.brimevo.ui.shell

import android.webkit.WebView

import androidx.compose.runtime.MutableState

/**
 * WebView navigation: reload
 */
internal class ReloadAction(
    private val webViewRef: MutableState<WebView?>
) : () -> Unit {
    override fun invoke() { webViewRef.value?.reload() }
}
