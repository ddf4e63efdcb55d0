/*
 * Launches WebViewActivity in its test mode, with a data URL and a list of module ids passed as
 * intent extras, and checks the panels around its WebView. These cover module injection when the
 * page finishes, the console panel, the long-press link and image menus, and a splash screen for a
 * stored app opened from its card. Each launched scenario is recorded in scenarios and closed
 * after the test, which also deletes the web app stored by the splash test. rule.webViewOf waits
 * for the scenario's WebView.
 */
package com.brimevo.ui.webview

import android.content.ClipboardManager
import android.content.Intent
import android.os.Environment
import android.webkit.ConsoleMessage
import android.webkit.WebView
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.brimevo.LocalHttpServer
import com.brimevo.MainActivity
import com.brimevo.core.extension.ExtensionManager
import com.brimevo.core.i18n.Strings
import com.brimevo.data.database.AppDatabase
import com.brimevo.data.model.SplashConfig
import com.brimevo.data.model.WebApp
import com.brimevo.data.repository.WebAppRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWebView
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class WebViewPanelsTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    private val context = ApplicationProvider.getApplicationContext<android.app.Application>()
    /**
     * A data URL carries its own page, so no server is needed for these tests.
     */
    private val testUrl = "data:text/html,<p>module test</p>"

    @Test
    fun moduleTestOpensTestUrlWithTheChosenModules() {
        ExtensionManager.getInstance(context).apply {
            // Overwrites the modules file with two modules and reloads it, so only the id passed
            // below decides which module is injected.
            modulesFile.writeText("""[{"id":"picked","name":"Picked Module"},{"id":"left","name":"Left Module"}]""")
            reloadBuiltInModules()
        }
        val webView = rule.webViewOf(launchTest(arrayListOf("picked")))
        assertEquals(testUrl, shadowOf(webView).lastLoadedUrl)
        // Fires onPageFinished by hand; the script evaluated afterwards is the module injection
        // the test inspects.
        shadowOf(webView).webViewClient.onPageFinished(webView, testUrl)
        val injected = shadowOf(webView).lastEvaluatedJavascript
        // The injected script is the failure message, so a failed run shows what was evaluated.
        assertTrue(injected, "Picked Module" in injected && "Left Module" !in injected)
    }

    @Test
    fun consoleShowsHookedMessagesAndRunsATypedScript() {
        val webView = rule.webViewOf(launchTest(arrayListOf()))
        // Sends the message through the chrome client as if the page had logged it at warning
        // level.
        shadowOf(webView).webChromeClient.onConsoleMessage(ConsoleMessage("hooked hello", "page.js", 3, ConsoleMessage.MessageLevel.WARNING))
        rule.onNodeWithContentDescription("控制台").performClick()
        rule.onNodeWithText("hooked hello").assertExists()
        rule.onNode(hasSetTextAction()).performTextInput("document.title")
        rule.onNodeWithContentDescription("Run").performClick()
        // The typed text is evaluated exactly as written.
        assertEquals("document.title", shadowOf(webView).lastEvaluatedJavascript)
    }

    @Test
    fun longPressOnALinkOpensTheMenuAndCopyReportsInAToast() {
        val webView = rule.webViewOf(launchTest(arrayListOf()))
        // The hit test reports a link, so the long-press menu offers link actions.
        shadowOf(webView).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, "https://link.test/page"))
        shadowOf(webView).onLongClickListener.onLongClick(webView)
        rule.onNodeWithText(Strings.copyLink).performClick()
        val clipboard = context.getSystemService(ClipboardManager::class.java)!!
        // toString turns the clip's text into a String, so it can be compared with the expected
        // URL.
        assertEquals("https://link.test/page", clipboard.primaryClip?.getItemAt(0)?.text.toString())
        assertEquals(Strings.msgCopied, ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun savingAnImageReportsInAToastAfterTheMenuHasClosed() {
        // The latch holds back the server's answer until the menu is confirmed closed, so the
        // toast can only come after the menu has gone.
        val menuClosed = CountDownLatch(1)
        // The server answers /kiwi.png with this body and is closed when the block ends.
        LocalHttpServer("/kiwi.png" to "kiwi image", beforeAnswer = { menuClosed.await(30, TimeUnit.SECONDS) }).use { server ->
            val webView = rule.webViewOf(launchTest(arrayListOf()))
            shadowOf(webView).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, server.url("/kiwi.png")))
            shadowOf(webView).onLongClickListener.onLongClick(webView)
            rule.onNodeWithText(Strings.saveImage).performClick()
            // The menu has closed while the download is still blocked on the latch.
            rule.onAllNodesWithText(Strings.saveImage).assertCountEquals(0)
            // Releases the server so the download can finish.
            menuClosed.countDown()
            // waitForIdle inside the condition lets posted main-thread work, such as showing the
            // toast, run between polls.
            rule.waitUntil(30_000) { rule.waitForIdle(); ShadowToast.getTextOfLatestToast() != null }
            // The image is expected under the app's external Pictures folder, named after the
            // URL's last path segment.
            val saved = File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "kiwi.png")
            // The toast's text is the download message formatted with the saved file's path.
            assertEquals(Strings.downloadComplete.format(saved.path), ShadowToast.getTextOfLatestToast())
            assertEquals("kiwi image", saved.readText())
        }
    }

    private val repository = WebAppRepository(AppDatabase.getInstance(context).webAppDao())
    /**
     * Stays 0 unless the splash test stored an app; cleanup then deletes an app only if one with
     * this id is found.
     */
    private var storedId = 0L

    @Test
    fun splashShowsFirstAndATapSkipsIt() {
        val image = File(context.filesDir, "splash.png").apply { writeBytes(ByteArray(8)) }
        // The 600_000 ms duration keeps the splash up for the whole test, so only the tap can end
        // it.
        val splash = SplashConfig(durationMs = 600_000, enableFirstFlash = true, mediaPath = image.path)
        storedId = runBlocking { repository.createWebApp(WebApp(name = "Splashy", url = "https://splash.test/", splashEnabled = true, splashConfig = splash)) }
        // Opens the stored app from its card on the home screen and records the scenario so it is
        // closed afterwards.
        val scenario = rule.openFromCard("Splashy").also { scenarios += it }
        rule.waitUntil(30_000) { rule.onAllNodesWithContentDescription(Strings.splashScreen).fetchSemanticsNodes().isNotEmpty() }
        // While the splash shows, no WebView exists yet.
        assertNull(findWebView(scenario))
        rule.onNodeWithContentDescription(Strings.splashScreen).performClick()
        // A tap on the splash removes it at once.
        rule.onAllNodesWithContentDescription(Strings.splashScreen).assertCountEquals(0)
        assertEquals("https://splash.test/", shadowOf(rule.webViewOf(scenario)).lastLoadedUrl)
    }

    @After
    fun closeAndDelete() {
        scenarios.forEach { it.close() }
        // first() takes the current value; null means no app has this id, and nothing is deleted.
        runBlocking { repository.getWebAppById(storedId).first()?.let { repository.deleteWebApp(it) } }
    }

    private val scenarios = mutableListOf<ActivityScenario<WebViewActivity>>()

    /**
     * Test mode is selected by the test URL extra; the module ids list, which may be empty,
     * chooses the modules, and each scenario is recorded for closing.
     */
    private fun launchTest(moduleIds: ArrayList<String>): ActivityScenario<WebViewActivity> = ActivityScenario.launch<WebViewActivity>(
        Intent(context, WebViewActivity::class.java)
            .putExtra(WebViewActivity.EXTRA_TEST_URL, testUrl)
            .putStringArrayListExtra(WebViewActivity.EXTRA_TEST_MODULE_IDS, moduleIds)
    ).also { scenarios += it }
}
