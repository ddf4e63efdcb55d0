package com.brimevo

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.isRoot
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.brimevo.data.database.AppDatabase
import com.brimevo.data.model.WebApp
import com.brimevo.ui.webview.findWebView
import com.brimevo.data.repository.WebAppRepository
import com.brimevo.ui.shell.ShellActivity
import com.brimevo.ui.shell.installApk
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * An exported app's start here: stores the app given as -Dbrimevo.shellApp="Name=url", builds its APK with
 * ApkBuilder, adds that APK to the assets (as the installed app reads its own), starts its launcher, which hands
 * over to ShellActivity, and prints the texts of the screen and the URL its WebView loaded.
 * Not part of the test run; see the README for the command.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class StartShell {
    @get:Rule
    val rule = createEmptyComposeRule()

    @Test
    fun start() {
        val context = ApplicationProvider.getApplicationContext<android.app.Application>()
        // A blank or unset property falls back to this one app.
        val given = System.getProperty("brimevo.shellApp").orEmpty().ifBlank { "Docs=https://docs.example" }
        val repository = WebAppRepository(AppDatabase.getInstance(context).webAppDao())
        runBlocking { repository.createWebApp(WebApp(name = given.substringBefore('='), url = given.substringAfter('='))) }
        // The app is read back from the repository so it carries its stored id. The first app with
        // that name is taken, and first() throws if none is found.
        val app = runBlocking { repository.allWebApps.first() }.first { it.name == given.substringBefore('=') }
        println("APK: " + installApk(context, app).absolutePath)

        // Robolectric records the activity that the launcher starts instead of running it, and
        // nextStartedActivity takes that intent so ShellActivity can be launched from it.
        val launcher = Robolectric.buildActivity(MainActivity::class.java).create().get()
        val scenario = ActivityScenario.launch<ShellActivity>(shadowOf(launcher).nextStartedActivity)
        rule.waitForIdle()
        // With an empty rule there is no single activity root, so texts are collected from every
        // compose root.
        val texts = rule.onAllNodes(isRoot(), useUnmergedTree = true).fetchSemanticsNodes().flatMap(::screenTexts)
        println("Screen texts:\n" + texts.joinToString("\n") { "  $it" })
        scenario.onActivity { activity ->
            findWebView(activity.window.decorView)?.let { println("WebView loaded: " + shadowOf(it).lastLoadedUrl) }
        }
        // Closing the scenario destroys ShellActivity before the test ends.
        scenario.close()
    }
}
