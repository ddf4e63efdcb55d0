/*
 * Builds the WebView used to run an app. It picks the extension modules, applies the app's
 * configuration through the manager, and loosens file settings for HTML apps. It also records
 * touch points so long presses report where they happened. The finished view goes to the creation
 * callback, is stored in the shared reference, and only then loads the target URL.
 */
package com.brimevo.ui.webview

import android.content.Context
import android.view.MotionEvent
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.runtime.MutableState
import com.brimevo.core.webview.WebViewCallbacks
import com.brimevo.core.webview.WebViewManager
import com.brimevo.data.model.AppType
import com.brimevo.data.model.WebApp
import com.brimevo.data.model.WebViewConfig

/**
 * WebView 创建函数（含触摸与长按监听）
 */
internal class RuntimeWebViewFactory(
    private val isTestMode: Boolean,
    private val testModuleIds: List<String>?,
    private val webViewManager: WebViewManager,
    private val webViewCallbacks: WebViewCallbacks,
    private val onWebViewCreated: (WebView) -> Unit,
    private val targetUrl: String,
    private val webApp: MutableState<WebApp?>,
    private val webViewRef: MutableState<WebView?>
) : (Context) -> WebView {
    override fun invoke(ctx: Context): WebView {
        val webView = WebView(ctx)

        // These locals are shared by both listeners below. The touch listener writes them and the
        // long-click listener reads them, giving each created view its own copy.
        var lastTouchX = 0f
        var lastTouchY = 0f

        webView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )

        // 使用传入的扩展模块ID或项目自带的扩展模块
        val extensionModuleIds: List<String> = if (isTestMode && !testModuleIds.isNullOrEmpty()) {
            // Test mode with a non-empty list overrides the app's modules. A null or empty test
            // list falls back to the app's own.
            testModuleIds
        } else {
            // When no app is loaded, no extension modules are injected.
            webApp.value?.extensionModuleIds ?: emptyList()
        }

        // 获取原始 WebView 配置
        val webViewConfig = webApp.value?.webViewConfig ?: WebViewConfig()

        // This runs before the HTML overrides below, so those later assignments replace whatever
        // the manager set for the same settings.
        webViewManager.configureWebView(
            webView = webView,
            config = webViewConfig,
            callbacks = webViewCallbacks,
            extensionModuleIds = extensionModuleIds,
            dynamicRules = emptyList()
        )

        // HTML类型应用启用本地资源访问支持
        // 包括本地图片、样式表、脚本等文件访问
        val app = webApp.value
        // A null app or any type other than HTML skips these overrides.
        if (app?.appType == AppType.HTML) {
            webView.settings.apply {
                // 启用文件访问，支持加载本地资源（图片、CSS、JS等）
                @Suppress("DEPRECATION")
                allowFileAccess = true
                // 启用内容访问，支持加载 content:// URI
                allowContentAccess = true
                // 页面脚本不得以文件URL读取其他文件（图片、CSS、脚本的引用不受影响）
                @Suppress("DEPRECATION")
                allowFileAccessFromFileURLs = false
                // 文件URL页面的脚本不得访问其他源
                @Suppress("DEPRECATION")
                allowUniversalAccessFromFileURLs = false
                // HTML应用默认启用JavaScript和DOM Storage（如果配置允许）
                javaScriptEnabled = app.htmlConfig?.enableJavaScript ?: true
                // A missing htmlConfig leaves both JavaScript and DOM storage switched on.
                domStorageEnabled = app.htmlConfig?.enableLocalStorage ?: true
            }
        }

        // 统一监听触点位置
        webView.setOnTouchListener { _, ev ->
            when (ev.action) {
                // Only DOWN and MOVE record coordinates. UP and CANCEL keep the last position for
                // the long-press handler.
                MotionEvent.ACTION_DOWN,
                MotionEvent.ACTION_MOVE -> {
                    // DOWN 和 MOVE 都更新触摸坐标，确保 LongClick 时坐标准确
                    lastTouchX = ev.x
                    lastTouchY = ev.y
                }
            }
            // Returning false lets the WebView still perform its own scrolling, clicks and
            // long-press detection.
            false // 不消费事件
        }

        // 监听来自 WebView 内容本身的长按事件（含图片）。
        webView.setOnLongClickListener {
            // 强制使用上一次触点位置，保证正确定位
            webViewCallbacks.onLongPress(webView, lastTouchX, lastTouchY)
        }

        // The callback sees the view before it is stored and before any page starts loading.
        onWebViewCreated(webView)
        webViewRef.value = webView
        // Loading comes last so configuration and listeners are in place for the first page.
        webView.loadUrl(targetUrl)

        return webView
    }
}
