/*
 * Runs two end-to-end flows from the home screen. The first installs the Linux environment from a
 * local stub server whose address is written into the environment's preferences beforehand, then
 * checks the shown version, clears the cache down to zero bytes, and resets the environment to not
 * installed. The second writes a small project with ES module imports into a temporary folder,
 * shows that a folder with no project is rejected, then builds the project and checks the stored
 * front-end app and its bundle. `cleanUp` deletes the built app, resets the environment and clears
 * its preferences so that no state carries over to other tests.
 */
package com.brimevo.ui.screens

import AlpineRootfsStub
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.text.format.Formatter
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import com.brimevo.MainActivity
import com.brimevo.core.i18n.Strings
import com.brimevo.core.linux.LinuxEnvironmentManager
import com.brimevo.data.database.AppDatabase
import com.brimevo.data.model.AppType
import com.brimevo.data.repository.WebAppRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class FrontendAndLinuxScreensTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * The temporary folder and the project written into it are deleted after each test.
     */
    @get:Rule
    val tmp = TemporaryFolder()

    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val repository = WebAppRepository(AppDatabase.getInstance(context).webAppDao())

    @After
    fun cleanUp() {
        runBlocking {
            repository.allWebApps.first().filter { it.name == "Greeter" }.forEach { repository.deleteWebApp(it) }
            // Reset is run on a new manager built from the context, independent of the screen.
            LinuxEnvironmentManager(context).reset()
        }
        // Clearing the preferences also removes the rootfs URL override; commit writes it
        // synchronously.
        context.getSharedPreferences(LinuxEnvironmentManager.PREFS_NAME, Context.MODE_PRIVATE).edit().clear().commit()
    }

    @Test
    fun linuxEnvironmentInstallsShowsItsInfoClearsTheCacheAndResets() {
        val server = AlpineRootfsStub.start(0)
        try {
            // The URL is stored before the screen opens, so the install downloads from the local
            // stub.
            context.getSharedPreferences(LinuxEnvironmentManager.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(LinuxEnvironmentManager.KEY_ROOTFS_URL, "http://127.0.0.1:${server.address.port}${AlpineRootfsStub.PATH}").commit()
            // The more button is the last clickable node beside the search button.
            rule.onAllNodes(hasClickAction() and hasAnySibling(hasContentDescription(Strings.search))).onLast().performClick()
            rule.onNodeWithText(Strings.linuxEnvironment).performClick()
            waitForText(Strings.envNotInstalled)
            rule.onNodeWithText(Strings.installAlpineEnvironment).performClick()
            // After the install, the screen shows the stub's version next to the distribution
            // name.
            waitForText("Alpine Linux: ${AlpineRootfsStub.VERSION}")
            rule.onNodeWithText(Strings.envReady).assertExists()
        } finally {
            // The server is stopped even when the install steps fail; the steps after this point
            // do not download anything.
            server.stop(0)
        }
        rule.onNodeWithText(Strings.envClearCache).performScrollTo().performClick()
        rule.onNodeWithText(Strings.confirm).performClick()
        // The expected text uses the same formatter, so it matches the format the screen uses for
        // zero bytes.
        waitForText("${Strings.envCacheSize}: ${Formatter.formatShortFileSize(context, 0)}")

        rule.onNodeWithContentDescription(Strings.resetEnvironment).performClick()
        rule.onNodeWithText(Strings.confirm).performClick()
        // After the reset, the version slot shows the not-installed text again.
        waitForText("Alpine Linux: ${Strings.envNotInstalled}")
        rule.onNodeWithText(Strings.installAlpineEnvironment).assertExists()
    }

    @Test
    fun aMadeProjectFolderIsBuiltWithEsbuildAndListedAsAFrontEndApp() {
        // The entry page loads src/main.js as a module, and that file imports greet.js, so the
        // build has to follow the import.
        val project = tmp.newFolder("greeter").apply {
            File(this, "index.html").writeText("<html><body><p id=\"out\"></p><script type=\"module\" src=\"src/main.js\"></script></body></html>")
            File(this, "src").mkdirs()
            File(this, "src/main.js").writeText("import { greet } from './greet.js'\ndocument.getElementById('out').textContent = greet()\n")
            File(this, "src/greet.js").writeText("export const greet = () => 'Hello from the bundle'\n")
        }
        rule.onAllNodesWithContentDescription(Strings.create)[0].performClick()
        rule.onNode(hasText(Strings.homeCreateFrontendApp) and hasClickAction()).performClick()

        // A folder that is no project is reported, and nothing can be built from it.
        pickFolder(tmp.newFolder("notes"))
        // The empty folder is reported as no front-end project.
        waitForText(Strings.notAFrontendProject)
        rule.onNodeWithText(Strings.buildProject).assertIsNotEnabled()

        pickFolder(project)
        // The plain JavaScript project is detected with the framework name "JavaScript".
        waitForText(Strings.detectedFramework.format("JavaScript"))
        // The name field is the only text field on the screen, and its text is replaced with the
        // app's name.
        rule.onNode(hasSetTextAction()).performTextReplacement("Greeter")
        rule.onNodeWithText(Strings.buildProject).performScrollTo().performClick()
        rule.waitUntil(30_000) {
            // Idles the main looper between checks so that work posted there runs.
            shadowOf(Looper.getMainLooper()).idle()
            runBlocking { repository.allWebApps.first() }.any { it.name == "Greeter" && it.url.isNotEmpty() }
        }
        val app = runBlocking { repository.allWebApps.first() }.first { it.name == "Greeter" }
        assertEquals(AppType.FRONTEND, app.appType)
        val files = app.htmlConfig!!.htmlFiles.associateBy { it.name }
        // Only the page and the bundle are stored; the two source files are not kept on their own.
        assertEquals(setOf("index.html", "bundle.js"), files.keys)
        // The bundle holds the text from greet.js, so the import was included.
        assertTrue(File(files.getValue("bundle.js").path).readText().contains("Hello from the bundle"))
        // The app's URL points at the stored page through the file scheme.
        assertEquals("file://${files.getValue("index.html").path}", app.url)
        rule.scrollToCard("Greeter")
    }

    /** Answers the folder picker the screen started with [dir]. */
    private fun pickFolder(dir: File) {
        rule.onNodeWithText(Strings.selectProjectFolder).performClick()
        val activity = shadowOf(rule.activity)
        // Answers the folder picker with the directory's file URI as data.
        activity.receiveResult(activity.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(dir)))
        rule.waitForIdle()
    }

    private fun waitForText(text: String) =
        rule.waitUntil(30_000) { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }
}
