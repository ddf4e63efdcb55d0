/*
 * Builds the full-screen WebView for the shell as a factory from Context to WebView.
 * WebViewManager first applies the shared config and callbacks. The HTML config then overrides the
 * script, storage and file-access settings. Touch tracking is wired to the long-press callback,
 * the view is published, and loading of htmlUrl starts last.
 */
package com.brimevo.ui.shell

import android.webkit.WebView

import androidx.compose.runtime.MutableState

import com.brimevo.core.shell.ShellConfig
import com.brimevo.core.webview.WebViewManager

/**
 * WebView factory: configures WebView, sets touch listener, long press, and loads URL
 */
internal class ShellHtmlWebViewFactory(
    private val webViewManager: WebViewManager,
    private val webViewConfig: com.brimevo.data.model.WebViewConfig,
    private val webViewCallbacks: ShellScreenWebViewCallbacks,
    private val config: ShellConfig,
    private val onWebViewCreated: (WebView) -> Unit,
    private val htmlUrl: String,
    private val webViewRef: MutableState<WebView?>
) : (android.content.Context) -> WebView {
    override fun invoke(ctx: android.content.Context): WebView {
        return WebView(ctx).apply {
            // Both listeners below capture these, and they hold the latest touch position in view
            // pixels.
            var lastTouchX = 0f
            var lastTouchY = 0f
            layoutParams = android.view.ViewGroup.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT
            )
            webViewManager.configureWebView(
                this,
                webViewConfig,
                webViewCallbacks,
                config.extensionModuleIds,
                config.embeddedExtensionModules
            )
            // These run after configureWebView, so their values replace any that it set.
            settings.apply {
                javaScriptEnabled = config.htmlConfig.enableJavaScript
                domStorageEnabled = config.htmlConfig.enableLocalStorage
                allowFileAccess = true
                allowContentAccess = true
                allowFileAccessFromFileURLs = false
                allowUniversalAccessFromFileURLs = false
                mixedContentMode = android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW
            }
            // Remember the last touch position for the long-press callback
            setOnTouchListener { _, event ->
                if (event.action == android.view.MotionEvent.ACTION_DOWN || event.action == android.view.MotionEvent.ACTION_MOVE) {
                    lastTouchX = event.x
                    lastTouchY = event.y
                }
                // Returning false leaves the event unconsumed, so the WebView still scrolls and
                // still detects the long press.
                false
            }
            setOnLongClickListener {
                // Its Boolean result decides whether the long click is consumed.
                webViewCallbacks.onLongPress(this, lastTouchX, lastTouchY)
            }
            // Both hand-offs happen before loadUrl, so callers already hold the view when loading
            // starts.
            onWebViewCreated(this)
            webViewRef.value = this
            loadUrl(htmlUrl)
        }
    }
}
