/*
 * Drives the HTML app flow end to end on the home screen's create menu. It writes an entry page
 * that links a stylesheet and a script into a folder, then supplies only the page and the
 * stylesheet through the screen's file slots. It checks that the analysis dialog reports the
 * script as missing, names and creates the app, and reads the stored record back through the
 * repository. The test then opens the app's card and inspects its WebView. Each `pick` call must
 * follow nothing but the tap it makes itself, because it answers the next picker request the
 * activity started.
 */
package com.brimevo.ui.screens

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import com.brimevo.MainActivity
import com.brimevo.core.i18n.Strings
import com.brimevo.data.database.AppDatabase
import com.brimevo.data.model.AppType
import com.brimevo.data.repository.WebAppRepository
import com.brimevo.ui.webview.openFromCard
import com.brimevo.ui.webview.webViewOf
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class CreateHtmlAppScreenTest {
    /**
     * Launches MainActivity before each test, so every step starts from the home screen.
     */
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    private val context = ApplicationProvider.getApplicationContext<android.app.Application>()
    private val repository = WebAppRepository(AppDatabase.getInstance(context).webAppDao())
    /**
     * The folder sits outside the per-app storage folder, so the path check below shows that
     * picked files are copied and not referenced in place.
     */
    private val source = File(context.filesDir, "picked-site").apply { mkdirs() }

    /** Taps a file slot and answers the content picker with [file]. */
    private fun pick(slot: String, file: File) {
        // The slot may be below the visible part of the form, so it is scrolled into view before
        // the tap that opens the picker.
        rule.onNodeWithText(slot).performScrollTo().performClick()
        val shadow = shadowOf(rule.activity)
        // Lets the click's launch be recorded before the shadow is asked for the started request.
        rule.waitForIdle()
        val request = shadow.nextStartedActivityForResult
        // A slot wired to any other kind of request fails here, before a result is delivered.
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.action)
        // Delivers the file URI as the picker's data with RESULT_OK, the way a content picker
        // answers.
        shadow.receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        rule.waitForIdle()
    }

    @Test
    fun picksFilesSeesTheMissingScriptAndCreatesTheApp() {
        // The page refers to style.css and app.js, but only style.css is written, so app.js is the
        // one missing file.
        val index = File(source, "index.html").apply {
            writeText("""<link rel="stylesheet" href="style.css"><script src="app.js"></script>""")
        }
        val css = File(source, "style.css").apply { writeText("body { margin: 0 }") }

        rule.onNodeWithContentDescription(Strings.create).performClick()
        rule.onNodeWithText(Strings.createHtmlApp).performClick()
        // Without an HTML file the create button stays disabled.
        rule.onNodeWithText(Strings.btnCreate).assertIsNotEnabled()

        // The HTML slot's text is its label followed by " *", while the CSS slot shows its label
        // alone.
        pick("${Strings.htmlFile} *", index)
        pick(Strings.cssFile, css)
        rule.onNodeWithText(Strings.viewAnalysis).performScrollTo().performClick()
        // The message is formatted with the missing file first and the page that refers to it
        // second.
        rule.onNodeWithText(Strings.analysisMissingFile.format("app.js", "index.html")).assertExists()
        rule.onNodeWithText(Strings.btnOk).performClick()

        rule.onNodeWithText(Strings.labelAppName).performScrollTo().performTextInput("Pages15")
        // The button is enabled now that an HTML file has been picked.
        rule.onNodeWithText(Strings.btnCreate).assertIsEnabled().performClick()

        rule.scrollToCard("Pages15")
        // The record is listed first; its files and URL are stored right after.
        rule.waitUntil(30_000) { runBlocking { repository.allWebApps.first() }.single { it.name == "Pages15" }.url.isNotEmpty() }
        val app = runBlocking { repository.allWebApps.first() }.single { it.name == "Pages15" }
        assertEquals(AppType.HTML, app.appType)
        val config = app.htmlConfig!!
        assertEquals("index.html", config.entryFile)
        // Exactly the two picked files are stored; the missing script adds no entry.
        assertEquals(setOf("index.html", "style.css"), config.htmlFiles.map { it.name }.toSet())
        val stored = config.htmlFiles.single { it.name == "style.css" }
        // Passing the path as the message shows the actual location when the suffix check fails.
        assertTrue(stored.path, stored.path.endsWith("/files/html/${app.id}/style.css"))
        assertEquals(css.readText(), File(stored.path).readText())
        // The app's URL is the file scheme joined to the stored entry page's absolute path.
        assertEquals("file://" + config.htmlFiles.single { it.name == "index.html" }.path, app.url)
        // The app runs its entry page, whose scripts may not read other files or origins through file URLs.
        rule.openFromCard("Pages15").use { scenario ->
            val webView = rule.webViewOf(scenario)
            assertEquals(app.url, shadowOf(webView).lastLoadedUrl)
            // Both file-URL access settings must be off; either one being on fails the check.
            assertFalse(webView.settings.allowFileAccessFromFileURLs || webView.settings.allowUniversalAccessFromFileURLs)
        }
        // The database is one per process: the home screen's tests expect only their own apps.
        runBlocking { repository.deleteWebApp(app) }
    }
}
