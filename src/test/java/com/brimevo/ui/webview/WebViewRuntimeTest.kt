package com.brimevo.ui.webview

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.brimevo.MainActivity
import com.brimevo.core.extension.ExtensionManager
import com.brimevo.data.database.AppDatabase
import com.brimevo.data.model.UserScript
import com.brimevo.data.model.WebApp
import com.brimevo.data.model.WebViewConfig
import com.brimevo.data.repository.WebAppRepository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WebViewRuntimeTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    private val context = ApplicationProvider.getApplicationContext<android.app.Application>()
    private val repository = WebAppRepository(AppDatabase.getInstance(context).webAppDao())

    @Test
    fun tappingACardRunsTheAppWithItsScriptAndModule() {
        ExtensionManager.getInstance(context).apply {
            modulesFile.writeText("""[{"id":"dark-mode","name":"Dark Mode"},{"id":"other","name":"Other"}]""")
            reloadBuiltInModules()
        }
        val url = "https://runner.test/home"
        val script = UserScript(code = "document.title = 'scripted';")
        storeApp(WebApp(name = "Runner", url = url, webViewConfig = WebViewConfig(userScripts = listOf(script)), extensionModuleIds = listOf("dark-mode")))

        val webView = openFromCard("Runner")
        assertEquals(url, shadowOf(webView).lastLoadedUrl)
        shadowOf(webView).webViewClient.onPageFinished(webView, url)
        val injected = shadowOf(webView).lastEvaluatedJavascript
        assertTrue(injected, "document.title = 'scripted';" in injected && "Dark Mode" in injected && "Other" !in injected)
    }

    private fun storeApp(app: WebApp) = runBlocking { repository.createWebApp(app) }

    /** Taps the card of [name] on the home screen, starts the activity it asks for and returns its WebView. */
    private fun openFromCard(name: String): WebView {
        rule.waitUntil(5_000) { rule.onAllNodes(androidx.compose.ui.test.hasText(name)).fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText(name).performScrollTo().performClick()
        val intent: Intent = shadowOf(rule.activity).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, intent.component?.className)
        val scenario = ActivityScenario.launch<WebViewActivity>(intent)
        var webView: WebView? = null
        rule.waitUntil(5_000) {
            scenario.onActivity { webView = findWebView(it.window.decorView) }
            webView != null
        }
        return webView!!
    }

    private fun findWebView(view: View): WebView? = when (view) {
        is WebView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findWebView(view.getChildAt(it)) }
        else -> null
    }
}
