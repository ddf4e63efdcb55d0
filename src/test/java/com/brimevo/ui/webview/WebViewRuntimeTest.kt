package com.brimevo.ui.webview

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.brimevo.BrimeVoApplication
import com.brimevo.LocalHttpServer
import com.brimevo.MainActivity
import com.brimevo.core.extension.ExtensionManager
import com.brimevo.core.i18n.Strings
import com.brimevo.data.database.AppDatabase
import com.brimevo.data.model.Announcement
import com.brimevo.data.model.AnnouncementTemplateType
import com.brimevo.data.model.UserScript
import com.brimevo.data.model.WebApp
import com.brimevo.data.model.WebViewConfig
import com.brimevo.data.repository.WebAppRepository
import com.brimevo.ui.screens.scrollToCard
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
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

        val webView = rule.webViewOf(open("Runner"))
        assertEquals(url, shadowOf(webView).lastLoadedUrl)
        shadowOf(webView).webViewClient.onPageFinished(webView, url)
        val injected = shadowOf(webView).lastEvaluatedJavascript
        assertTrue(injected, "document.title = 'scripted';" in injected && "Dark Mode" in injected && "Other" !in injected)

        // Once a hosts list is imported, the page's requests to a listed host are answered empty; others go out.
        val adBlocker = BrimeVoApplication.instance.adBlocker
        LocalHttpServer("/hosts" to "0.0.0.0 ads.runner.test").use { runBlocking { adBlocker.importHostsFromUrl(it.url("/hosts")) } }
        val client = shadowOf(webView).webViewClient
        assertNotNull(client.shouldInterceptRequest(webView, requestFor("https://ads.runner.test/banner.js")))
        assertNull(client.shouldInterceptRequest(webView, requestFor("https://runner.test/app.js")))
        adBlocker.clearHostsRules()
    }

    @Test
    fun activationCodeGatesTheApp() {
        storeApp(WebApp(name = "Locked", url = "https://locked.test/", activationEnabled = true, activationCodes = listOf("OPEN-1234")))
        val scenario = open("Locked")
        enterCode("WRONG-0000")
        rule.onNodeWithText(Strings.activationFailed).assertExists()
        assertNull(findWebView(scenario))

        enterCode("OPEN-1234")
        assertEquals("https://locked.test/", shadowOf(rule.webViewOf(scenario)).lastLoadedUrl)
    }

    @Test
    fun announcementShowsInItsTemplateUntilNeverShow() {
        val announcement = Announcement(title = "Hello", content = "News body", showOnce = false, template = AnnouncementTemplateType.NEON)
        storeApp(WebApp(name = "Herald", url = "https://herald.test/", announcementEnabled = true, announcement = announcement))
        val scenario = open("Herald")
        rule.waitUntil(30_000) { rule.onAllNodesWithText("⚡ Hello").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("News body").assertExists()
        rule.onNode(isToggleable()).performClick()
        rule.onNodeWithText(Strings.okButton).performClick()
        rule.onAllNodesWithText("⚡ Hello").assertCountEquals(0)
        scenario.close()

        val again = ActivityScenario.launch<WebViewActivity>(relaunchIntent("Herald")).also { scenarios += it }
        rule.webViewOf(again)
        rule.waitForIdle()
        rule.onAllNodesWithText("⚡ Hello").assertCountEquals(0)
    }

    private fun enterCode(code: String) {
        val field = hasSetTextAction() and hasAnyAncestor(isDialog())
        rule.waitUntil(30_000) { rule.onAllNodes(field).fetchSemanticsNodes().isNotEmpty() }
        rule.onNode(field).performTextClearance()
        rule.onNode(field).performTextInput(code)
        rule.onNode(hasText(Strings.activateButton) and hasClickAction() and hasAnyAncestor(isDialog())).performClick()
        rule.waitForIdle()
    }

    private fun relaunchIntent(name: String): Intent {
        val id = runBlocking { repository.allWebApps.first() }.first { it.name == name }.id
        return Intent(context, WebViewActivity::class.java).putExtra(WebViewActivity.EXTRA_APP_ID, id)
    }

    private val storedIds = mutableListOf<Long>()
    private val scenarios = mutableListOf<ActivityScenario<WebViewActivity>>()

    private fun open(name: String) = rule.openFromCard(name).also { scenarios += it }

    private fun storeApp(app: WebApp) = runBlocking { storedIds += repository.createWebApp(app) }

    // The database is one per process: the apps go again so that other tests' cards stay on screen. The opened
    // screens are closed: left open, they kept the UI of the tests after them from getting idle.
    @After
    fun closeAndDeleteStoredApps() = runBlocking {
        scenarios.forEach { it.close() }
        storedIds.forEach { id -> repository.getWebAppById(id).first()?.let { repository.deleteWebApp(it) } }
    }
}

/** Taps the card of [name] on the home screen, starts the activity it asks for and returns its WebView. */
internal fun AndroidComposeTestRule<*, MainActivity>.openFromCard(name: String): ActivityScenario<WebViewActivity> {
    scrollToCard(name)
    onNodeWithText(name).performClick()
    val intent: Intent = shadowOf(activity).nextStartedActivity
    assertEquals(WebViewActivity::class.java.name, intent.component?.className)
    return ActivityScenario.launch(intent)
}

/** Waits for the WebView that [scenario]'s screen made and returns it. */
internal fun AndroidComposeTestRule<*, *>.webViewOf(scenario: ActivityScenario<WebViewActivity>): WebView {
    waitUntil(30_000) { findWebView(scenario) != null }
    return findWebView(scenario)!!
}

/** A GET request for [url] as the WebView hands it to shouldInterceptRequest. */
internal fun requestFor(url: String) = object : WebResourceRequest {
    override fun getUrl() = Uri.parse(url)
    override fun isForMainFrame() = false
    override fun isRedirect() = false
    override fun hasGesture() = false
    override fun getMethod() = "GET"
    override fun getRequestHeaders() = emptyMap<String, String>()
}

internal fun findWebView(scenario: ActivityScenario<WebViewActivity>): WebView? {
    var webView: WebView? = null
    scenario.onActivity { webView = findWebView(it.window.decorView) }
    return webView
}

internal fun findWebView(view: View): WebView? = when (view) {
    is WebView -> view
    is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findWebView(view.getChildAt(it)) }
    else -> null
}
