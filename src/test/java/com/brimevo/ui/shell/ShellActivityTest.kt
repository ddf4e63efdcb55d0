/*
 * Builds real APKs from WebApp configurations, adds each one to this process's assets and starts
 * it the way the exported app starts, then checks ShellActivity's behaviour for web, gallery and
 * HTML apps. startBuiltApk is the shared path: installApk builds and registers the APK, a fresh
 * MainActivity created through Robolectric must start ShellActivity, and that recorded intent is
 * launched in an ActivityScenario. webViewOf then waits for the shell's WebView, found under the
 * window's decor view. The web test covers activation codes, a once-only announcement, the
 * long-press image menu, the ad-block toggle and a restart that must keep the activation.
 */
package com.brimevo.ui.shell

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.res.AssetManager
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.brimevo.MainActivity
import com.brimevo.core.apkbuilder.ApkBuilder
import com.brimevo.core.apkbuilder.BuildResult
import com.brimevo.core.i18n.Strings
import com.brimevo.data.model.Announcement
import com.brimevo.data.model.AppType
import com.brimevo.data.model.GalleryConfig
import com.brimevo.data.model.GalleryItem
import com.brimevo.data.model.HtmlConfig
import com.brimevo.data.model.HtmlFile
import com.brimevo.data.model.WebApp
import com.brimevo.ui.webview.findWebView
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWebView
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ShellActivityTest {
    /** The home screen of this app runs first, as in the other runtime tests; the built APK then starts beside it. */
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * The application context is used for building, for files written for packing and for reading
     * the clipboard.
     */
    private val context = ApplicationProvider.getApplicationContext<Context>()

    @Test
    fun aWebAppOpensOnAPackedCodeLoadsItsUrlAndShowsItsAnnouncementOnce() {
        // Activation and announcement are both enabled, so the shell first asks for a code and
        // only afterwards shows the announcement.
        val app = WebApp(
            name = "Docs", url = "https://docs.example/", adBlockEnabled = true,
            activationEnabled = true, activationCodes = listOf("OPEN-SESAME"),
            announcementEnabled = true, announcement = Announcement(title = "Welcome", content = "Read me", showEmoji = false),
        )
        val scenario = startBuiltApk(app)
        // Before any code is entered, the activation prompt is shown.
        rule.onNodeWithText(Strings.activationRequired).assertExists()
        enterCode("WRONG")
        rule.onNodeWithText(Strings.activationFailed).assertExists()
        // A wrong code leaves the shell without a WebView.
        assertEquals(null, findWebView(scenario))
        enterCode("OPEN-SESAME")
        // Only the right code creates the WebView, which then loads the configured URL.
        assertEquals("https://docs.example/", shadowOf(webViewOf(scenario)).lastLoadedUrl)
        rule.onNodeWithText("Read me").assertExists()
        rule.onNodeWithText(Strings.okButton).performClick()

        // A long press on an image opens the menu; copying reports in a toast.
        val webView = webViewOf(scenario)
        // The hit test result reports an image at this URL, so the long-press handler treats the
        // press as being on an image.
        shadowOf(webView).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, "https://docs.example/cat.png"))
        // The listener is invoked inside onActivity so that it runs on the activity's thread.
        scenario.onActivity { shadowOf(webView as View).onLongClickListener.onLongClick(webView) }
        rule.onNodeWithText(Strings.copyLink).performClick()
        assertEquals(Strings.msgCopied, ShadowToast.getTextOfLatestToast())
        // The copied text is the image's URL, not the page's.
        assertEquals("https://docs.example/cat.png", context.getSystemService(ClipboardManager::class.java)!!.primaryClip?.getItemAt(0)?.text)
        // The button is described as enabled because ad blocking is on; tapping it turns blocking
        // off and the toast reports that.
        rule.onNodeWithContentDescription(Strings.adBlockEnabled).performClick()
        assertEquals(Strings.adBlockDisabled, ShadowToast.getTextOfLatestToast())
        scenario.close()

        // Started again, the shell stays activated and the shown-once announcement stays away.
        val again = ActivityScenario.launch<ShellActivity>(Intent(context, ShellActivity::class.java))
        // The stored activation lets the WebView load the URL at once, with no code entered.
        assertEquals("https://docs.example/", shadowOf(webViewOf(again)).lastLoadedUrl)
        // The announcement's check follows the activation's in the same start; give its store a moment.
        Thread.sleep(1_000)
        rule.waitForIdle()
        // Zero nodes with the announcement's text means it was not shown a second time.
        rule.onAllNodesWithText("Read me").fetchSemanticsNodes().let { assertEquals(0, it.size) }
        again.close()
    }

    @Test
    fun aGalleryAppPagesThroughItsPackedImagesAndVideo() {
        // Gives every media source a 1000 ms duration and no preparation delay, so the video page
        // can prepare its player.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1_000, 0) }
        // Three small files are written to filesDir; their bytes only need to exist for ApkBuilder
        // to pack them from these paths.
        val items = listOf("a.png" to AppType.IMAGE, "b.png" to AppType.IMAGE, "c.mp4" to AppType.VIDEO).map { (name, type) ->
            GalleryItem(path = File(context.filesDir, name).apply { writeBytes(byteArrayOf(1, 2, 3)) }.path, type = type, name = name)
        }
        // autoPlay is off, so the pager moves only on Next and Previous.
        val scenario = startBuiltApk(WebApp(name = "Pets", url = "", appType = AppType.GALLERY, galleryConfig = GalleryConfig(items = items, autoPlay = false)))
        rule.onNodeWithText("1 / 3").assertExists()
        rule.onNodeWithContentDescription("a.png").assertExists()
        rule.onNodeWithContentDescription("Next").performClick()
        // Waits for the page indicator, since the pager's animation has to settle before it reads
        // 2 / 3.
        rule.waitUntil(TIMEOUT) { rule.onAllNodesWithText("2 / 3").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithContentDescription("Next").performClick()
        rule.waitUntil(TIMEOUT) { rule.onAllNodesWithText("3 / 3").fetchSemanticsNodes().isNotEmpty() }
        // The third item is the video, so its player's seek control must be present on that page.
        rule.onNodeWithContentDescription("Seek Forward").assertExists()
        rule.onNodeWithContentDescription("Previous").performClick()
        rule.waitUntil(TIMEOUT) { rule.onAllNodesWithText("2 / 3").fetchSemanticsNodes().isNotEmpty() }
        scenario.close()
    }

    @Test
    fun anHtmlAppLoadsItsPackedEntryPage() {
        val page = File(context.filesDir, "index.html").apply { writeText("<h1>Packed</h1>") }
        // use closes the scenario when the block ends, since ActivityScenario is closeable.
        startBuiltApk(WebApp(name = "Pages", url = "", appType = AppType.HTML, htmlConfig = HtmlConfig(htmlFiles = listOf(HtmlFile("index.html", page.path))))).use { scenario ->
            val webView = webViewOf(scenario)
            // The packed entry page is loaded from the asset folder html under its own file name.
            assertEquals("file:///android_asset/html/index.html", shadowOf(webView).lastLoadedUrl)
            // Its scripts may not read files or other origins through file URLs, nor load insecure content.
            assertFalse(webView.settings.allowFileAccessFromFileURLs || webView.settings.allowUniversalAccessFromFileURLs)
            assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView.settings.mixedContentMode)
        }
    }

    /** Builds [app]'s APK, installs it and starts it from its launcher, which hands over to ShellActivity. */
    private fun startBuiltApk(app: WebApp): ActivityScenario<ShellActivity> {
        // Builds the APK and adds it to the assets before the launcher is created, so the launcher
        // reads the built configuration.
        installApk(context, app)
        // Only create runs; Robolectric records the activity the launcher starts instead of
        // running it.
        val launcher = Robolectric.buildActivity(MainActivity::class.java).create()
        // The recorded intent is null if the launcher started nothing; component?.className is
        // then null and the assertion below fails.
        val intent = shadowOf(launcher.get()).nextStartedActivity
        // The launcher is destroyed so that only the shell runs from here on.
        launcher.destroy()
        assertEquals(ShellActivity::class.java.name, intent.component?.className)
        // Waits for idle so the shell's first composition has settled before the caller inspects
        // it.
        return ActivityScenario.launch<ShellActivity>(intent).also { rule.waitForIdle() }
    }

    private fun enterCode(code: String) {
        // Waits until a text field exists, since the activation prompt may appear only after the
        // shell has started.
        rule.waitUntil(TIMEOUT) { rule.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
        // Replaces rather than appends, so a second attempt does not extend the first code.
        rule.onNode(hasSetTextAction()).performTextReplacement(code)
        // Matching both the button text and a click action avoids picking a title or label with
        // the same text.
        rule.onNode(hasText(Strings.activateButton) and hasClickAction()).performClick()
        rule.waitForIdle()
    }

    private fun webViewOf(scenario: ActivityScenario<ShellActivity>): WebView {
        // Polls for up to TIMEOUT until the shell's view tree contains a WebView.
        rule.waitUntil(TIMEOUT) { findWebView(scenario) != null }
        return findWebView(scenario)!!
    }

    private fun findWebView(scenario: ActivityScenario<ShellActivity>): WebView? {
        var webView: WebView? = null
        // Looks the WebView up on the activity's thread and passes it out through the captured
        // local variable; the call with a View argument goes to the imported findWebView.
        scenario.onActivity { webView = findWebView(it.window.decorView) }
        return webView
    }
}

/** Long, as the activation's store and the pager's animation run on a machine shared by many. */
private const val TIMEOUT = 30_000L

/**
 * Builds [app]'s APK with ApkBuilder and adds it to this process's assets, as the installed exported app reads its
 * own: ShellConfig and the packed files then come from that APK. Returns the APK.
 */
internal fun installApk(context: Context, app: WebApp): File {
    // The cast throws if the build returns anything but BuildResult.Success; the progress callback
    // is ignored.
    val apk = (runBlocking { ApkBuilder(context).buildApk(app) { _, _ -> } } as BuildResult.Success).apkFile
    // addAssetPath is reached by reflection and adds the APK's path to this context's
    // AssetManager, so the shell reads its configuration and packed files from it.
    AssetManager::class.java.getMethod("addAssetPath", String::class.java).invoke(context.assets, apk.path)
    return apk
}
