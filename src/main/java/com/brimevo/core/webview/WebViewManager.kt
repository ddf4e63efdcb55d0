/*
 * Turns a WebView into a runtime page in one configureWebView call. That call sets fixed settings,
 * registers the two bridges, installs a client that filters requests and links and injects
 * scripts, and installs a chrome client that forwards progress, title and console output. Each
 * request is checked against the ad blocker and the dynamic rules. Each page start injects
 * document-start code and each page finish injects document-end and idle code, and scriptsFor
 * builds both fresh for the current URL. The module list is read from the extension manager once
 * per call, so later module changes reach a WebView only when it is configured again.
 */
package com.brimevo.core.webview

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import com.brimevo.BrimeVoApplication
import com.brimevo.core.adblock.AdBlocker
import com.brimevo.core.extension.ExtensionManager
import com.brimevo.core.extension.ExtensionModule
import com.brimevo.data.model.ScriptRunTime
import com.brimevo.data.model.WebViewConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import java.io.ByteArrayInputStream

/** What a runtime screen hears from its WebView. */
interface WebViewCallbacks {
    /**
     * Each callback has an empty default, so a screen overrides only the ones it needs;
     * onLongPress defaults to not taking the press.
     */
    fun onPageStarted(url: String) {}
    fun onPageFinished(url: String) {}
    fun onProgressChanged(progress: Int) {}
    fun onTitleChanged(title: String) {}
    fun onError(message: String) {}
    fun onConsoleMessage(message: ConsoleMessage) {}
    fun onLongPress(webView: WebView, x: Float, y: Float): Boolean = false
}

/**
 * Sets up a runtime WebView: its settings from [WebViewConfig], ad blocking through [AdBlocker], the app's user
 * scripts and its extension modules injected at their run time, the console hook and the JavaScript bridges.
 */
class WebViewManager(
    private val context: Context,
    private val adBlocker: AdBlocker = BrimeVoApplication.instance.adBlocker,
    private val extensionManager: ExtensionManager = ExtensionManager.getInstance(context),
    private val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
) {
    /**
     * Both bridges share scope, and its SupervisorJob keeps one failed download from cancelling
     * the others.
     */
    @SuppressLint("SetJavaScriptEnabled")
    fun configureWebView(
        webView: WebView,
        config: WebViewConfig,
        callbacks: WebViewCallbacks,
        extensionModuleIds: List<String> = emptyList(),
        embeddedExtensionModules: List<ExtensionModule> = emptyList(),
        dynamicRules: List<String> = emptyList()
    ) {
        webView.settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            loadWithOverviewMode = true
            useWideViewPort = true
            builtInZoomControls = true
            displayZoomControls = false
            mediaPlaybackRequiresUserGesture = false
            // The agent is set only when desktop mode is on; otherwise the WebView keeps whatever
            // user agent it already had.
            if (config.showDesktopSite) userAgentString = DESKTOP_USER_AGENT
        }
        // Keeps the manager's modules whose id is listed, in the manager's order, and silently
        // drops unknown ids. The embedded modules are then appended as given.
        val modules = extensionManager.modules.value.filter { it.id in extensionModuleIds } + embeddedExtensionModules
        webView.addJavascriptInterface(NativeBridge(context, scope), "NativeBridge")
        webView.addJavascriptInterface(DownloadBridge(context, scope), "AndroidDownload")
        webView.webViewClient = object : WebViewClient() {
            override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? {
                val url = request.url.toString()
                // Blank dynamic rules are skipped because every URL contains the empty string, so
                // a blank rule would block every request. Other rules match as plain substrings.
                val blocked = adBlocker.shouldBlock(url) || dynamicRules.any { it.isNotBlank() && url.contains(it) }
                // An empty body answers a blocked request, while null lets the WebView fetch the
                // request normally.
                return if (blocked) WebResourceResponse("text/plain", "utf-8", ByteArrayInputStream(ByteArray(0))) else null
            }

            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                val uri = request.url
                // Web schemes stay in the WebView. For any other scheme, such as mailto, the
                // method returns true in both branches, so the WebView never loads it.
                if (uri.scheme in WEB_SCHEMES) return false
                if (config.allowExternalLinks) {
                    // NEW_TASK is needed because context need not be an Activity. runCatching
                    // drops the failure when no app handles the URI.
                    runCatching { context.startActivity(Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) }
                }
                return true
            }

            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                callbacks.onPageStarted(url)
                inject(view, scriptsFor(config, modules, url, setOf(ScriptRunTime.DOCUMENT_START)))
            }

            override fun onPageFinished(view: WebView, url: String) {
                callbacks.onPageFinished(url)
                // End and idle scripts both run at finish, after the screen has been told the page
                // finished.
                inject(view, scriptsFor(config, modules, url, setOf(ScriptRunTime.DOCUMENT_END, ScriptRunTime.DOCUMENT_IDLE)))
            }

            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                // Errors of subresources are dropped, so only a failure of the page itself reaches
                // the screen.
                if (request.isForMainFrame) callbacks.onError(error.description.toString())
            }
        }
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) = callbacks.onProgressChanged(newProgress)
            override fun onReceivedTitle(view: WebView, title: String?) = callbacks.onTitleChanged(title.orEmpty())
            override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
                callbacks.onConsoleMessage(consoleMessage)
                // Returning true marks the message as handled, so the WebView doesn't log it as
                // well.
                return true
            }
        }
    }

    /** The app's enabled user scripts of [times], then the code of each module of those times, joined into one script. */
    private fun scriptsFor(config: WebViewConfig, modules: List<ExtensionModule>, url: String, times: Set<ScriptRunTime>): String {
        val userScripts = config.userScripts.filter { it.enabled && it.runAt in times && it.code.isNotBlank() }.map { it.code }
        // A module's run time is compared with ScriptRunTime by name, so a module joins only when
        // its run time has the same name as one of times.
        val moduleScripts = modules.filter { module -> times.any { it.name == module.runAt.name } }.mapNotNull { moduleScript(it, url) }
        // User scripts come first. When nothing is chosen the result is empty, and inject then
        // skips the call.
        return (userScripts + moduleScripts).joinToString("\n")
    }

    /** The one place where a module becomes page code for [url]: none when its URL rules keep it off the page. */
    private fun moduleScript(module: ExtensionModule, url: String): String? =
        if (module.matchesUrl(url)) module.injectionScript() else null

    private fun inject(webView: WebView, script: String) {
        if (script.isNotBlank()) webView.evaluateJavascript(script, null)
    }

    private companion object {
        /**
         * Schemes that shouldOverrideUrlLoading keeps inside the WebView; any other scheme leaves
         * the page.
         */
        val WEB_SCHEMES = setOf("http", "https", "file", "data", "about", "javascript", "content")
        const val DESKTOP_USER_AGENT =
            "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0 Safari/537.36"
    }
}
