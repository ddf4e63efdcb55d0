/*
 * Launches HtmlPreviewActivity and WebContainerActivity on a page written into the app's files
 * directory. The WebView is inspected through Robolectric shadows: the base URL given to
 * loadDataWithBaseURL, the request interception of its WebViewClient, the evaluated JavaScript and
 * the started activities. launch searches the window's view tree for the WebView and records each
 * scenario, so that @After can close them all.
 */
package com.brimevo.ui.htmlpreview

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.brimevo.ui.video.WebContainerActivity
import com.brimevo.ui.webview.requestFor
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class HtmlPreviewActivityTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    private val context = ApplicationProvider.getApplicationContext<android.app.Application>()
    /**
     * Properties and the init block run in declaration order. The directory therefore exists
     * before index.html is written, and init writes style.css after that, before any test launches
     * an activity.
     */
    private val dir = File(context.filesDir, "preview-test").apply { mkdirs() }
    private val page = File(dir, "index.html").apply { writeText("""<link rel="stylesheet" href="style.css"><h1>Hi</h1>""") }
    private val css = "h1 { color: red }"

    private val scenarios = mutableListOf<ActivityScenario<*>>()

    init {
        File(dir, "style.css").writeText(css)
    }

    // An activity left open keeps its composition (and a focused field's cursor) running into the next test.
    @After
    fun closeActivities() = scenarios.forEach { it.close() }

    /**
     * Each activity reads the file from its own extra name, so the name is passed in. The value is
     * always the page's absolute path.
     */
    private fun <T : android.app.Activity> launch(activity: Class<T>, extra: String): WebView {
        val scenario = ActivityScenario.launch<T>(Intent(context, activity).putExtra(extra, page.absolutePath))
        scenarios += scenario
        var webView: WebView? = null
        // onActivity has run by the time launch returns, so webView is set here. The !! fails the
        // test if the tree holds no WebView.
        scenario.onActivity { webView = findWebView(it.window.decorView) }
        return webView!!
    }

    /**
     * Searches depth first and returns the first WebView found, taking children in index order.
     */
    private fun findWebView(view: View): WebView? = when (view) {
        is WebView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findWebView(view.getChildAt(it)) }
        else -> null
    }

    @Test
    fun servesTheLinkedCssThroughTheLocalUrl() {
        val webView = launch(HtmlPreviewActivity::class.java, HtmlPreviewActivity.EXTRA_FILE_PATH)
        val shadow = shadowOf(webView)
        val baseUrl = shadow.lastLoadDataWithBaseURL.baseUrl
        // The base URL is the local prefix followed by the page's directory path and a trailing
        // slash, so relative links resolve inside that directory.
        assertEquals("https://localhost/__local__/${dir.absolutePath}/", baseUrl)

        val client = shadow.webViewClient
        // Resolving style.css against the base URL gives the address the page's link would
        // request. The client answers it with the file's contents and a text/css type.
        val response = client.shouldInterceptRequest(webView, requestFor(java.net.URI(baseUrl).resolve("style.css").toString()))!!
        assertEquals("text/css", response.mimeType)
        assertEquals(css, response.data.bufferedReader().readText())
        // A local path with no file behind it gets a response with status 404 rather than null.
        assertEquals(404, client.shouldInterceptRequest(webView, requestFor("${baseUrl}app.js"))!!.statusCode)
        // An address outside the local prefix returns null, which leaves the request to the
        // WebView.
        assertNull(client.shouldInterceptRequest(webView, requestFor("https://example.org/style.css")))
    }

    @Test
    fun devToolsRunATypedScriptAndOpenInBrowserShowsTheFile() {
        val webView = launch(HtmlPreviewActivity::class.java, HtmlPreviewActivity.EXTRA_FILE_PATH)
        rule.onNodeWithContentDescription("DevTools").performClick()
        rule.onNodeWithText("Enter JavaScript...").performTextInput("1 + 1")
        rule.onNodeWithContentDescription("Run").performClick()
        val shadow = shadowOf(webView)
        // The typed text is passed to evaluateJavascript unchanged.
        assertEquals("1 + 1", shadow.lastEvaluatedJavascript)
        // The test passes a result to the stored callback itself, and the console shows that
        // result after an arrow prefix.
        shadow.lastEvaluatedJavascriptCallback.onReceiveValue("2")
        rule.onNodeWithText("=> 2").assertExists()

        rule.onNodeWithContentDescription("Open in Browser").performClick()
        // The started intent is only recorded on the application's shadow, so the test launches
        // WebContainerActivity itself with the same path.
        val started = shadowOf(context).nextStartedActivity
        assertEquals(WebContainerActivity::class.java.name, started.component!!.className)
        assertEquals(page.absolutePath, started.getStringExtra(WebContainerActivity.EXTRA_FILE_PATH))
        val container = launch(WebContainerActivity::class.java, WebContainerActivity.EXTRA_FILE_PATH)
        // WebContainerActivity loads the page by its file URI.
        assertEquals(Uri.fromFile(page).toString(), shadowOf(container).lastLoadedUrl)
    }
}
