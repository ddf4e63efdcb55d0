/*
 * Each invocation builds a fresh WebView. Its touch listener and long-click listener share two
 * local coordinate variables that belong to that view alone. The view is published to the caller
 * and to shared state before its first page load begins.
 */
package com.brimevo.ui.shell

import android.content.Context
import android.view.ViewGroup
import android.webkit.WebView

import androidx.compose.runtime.MutableState

import com.brimevo.core.shell.ShellConfig
import com.brimevo.core.webview.WebViewManager
import com.brimevo.data.model.WebViewConfig

/**
 * 创建和配置 WebView 实例的工厂。
 *
 * 1) 创建 [WebView] 并设定 layout (MATCH_PARENT)
 * 2) 调用 [WebViewManager.configureWebView] 注入完整配置
 * 3) 绑定触点 TouchListener 以取得最近一次按压座标 (供长按菜单使用)
 * 4) 绑定 OnLongClickListener 转发到 [ShellScreenWebViewCallbacks.onLongPress]
 * 5) 把实例写入外部传入的 [onWebViewCreated] / [sharedWebViewRef]
 * 6) 最终 `loadUrl(config.targetUrl)`
 */
internal class ShellWebViewFactory(
    private val webViewManager: WebViewManager,
    private val webViewConfig: WebViewConfig,
    private val webViewCallbacks: ShellScreenWebViewCallbacks,
    private val config: ShellConfig,
    private val onWebViewCreated: (WebView) -> Unit,
    private val sharedWebViewRef: MutableState<WebView?>,
) : (Context) -> WebView {

    override fun invoke(ctx: Context): WebView {
        return WebView(ctx).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )

            // If this configuration sets its own touch or long-click listener on the view, the
            // listeners set below replace it, because Android keeps only one of each.
            webViewManager.configureWebView(
                webView = this,
                config = webViewConfig,
                callbacks = webViewCallbacks,
                extensionModuleIds = config.extensionModuleIds,
                embeddedExtensionModules = config.embeddedExtensionModules
            )

            // 记录最近一次按压座标，供长按菜单定位使用。
            var lastX = 0f
            var lastY = 0f
            // Coordinates update on down and move events, so a long press reports the last finger
            // position before it fired. Returning false lets the WebView still handle every touch
            // itself.
            setOnTouchListener { _, event ->
                if (event.action == android.view.MotionEvent.ACTION_DOWN ||
                    event.action == android.view.MotionEvent.ACTION_MOVE
                ) {
                    lastX = event.x
                    lastY = event.y
                }
                false
            }

            // Whatever onLongPress returns becomes the long-click result, which tells Android
            // whether the press was consumed.
            setOnLongClickListener { webViewCallbacks.onLongPress(this, lastX, lastY) }

            onWebViewCreated(this)
            // This is written after onWebViewCreated, so that callback has already run when
            // readers of the shared state first see the view.
            sharedWebViewRef.value = this

            // Loading starts last, after configuration, listeners and publication, so the first
            // page load goes through the fully set-up view.
            loadUrl(config.targetUrl)
        }
    }
}
