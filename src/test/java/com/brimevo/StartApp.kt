package com.brimevo

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onRoot
import androidx.test.core.app.ApplicationProvider
import com.brimevo.data.database.AppDatabase
import com.brimevo.data.model.WebApp
import com.brimevo.data.repository.WebAppRepository
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The app's start here: runs MainActivity under Robolectric, prints the texts of its first screen and saves a
 * screenshot to target/home-screen.png. Apps given as -Dbrimevo.apps="Name=url;Name=url" are stored first.
 * Not part of the test run; see the README for the command.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class StartApp {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * The init block runs when the class is constructed, before the rule launches MainActivity, so
     * apps stored here are already on the first screen.
     */
    init {
        val repository = WebAppRepository(AppDatabase.getInstance(ApplicationProvider.getApplicationContext()).webAppDao())
        // An unset property gives one empty entry, which the '=' filter drops. The split is at the
        // first '=', so a name cannot hold '=' but a URL can.
        System.getProperty("brimevo.apps").orEmpty().split(';').filter { '=' in it }.forEach {
            runBlocking { repository.createWebApp(WebApp(name = it.substringBefore('='), url = it.substringAfter('='))) }
        }
    }

    @Test
    fun start() {
        // Waiting for idle lets the first composition finish, so the semantics tree holds the
        // whole screen.
        rule.waitForIdle()
        // The unmerged tree keeps each text as its own node instead of folding children into their
        // parents.
        println("Screen texts:\n" + screenTexts(rule.onRoot(useUnmergedTree = true).fetchSemanticsNode()).joinToString("\n") { "  $it" })
        // The relative path resolves against the working directory of the test run.
        val file = File("target/home-screen.png")
        val view = rule.activity.window.decorView
        // The bitmap takes the decor view's size, which the w411dp-h891dp qualifier fixes. NATIVE
        // graphics mode is what makes the draw produce real pixels.
        val screenshot = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(screenshot))
        file.outputStream().use { screenshot.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${file.absolutePath}")
    }
}

/** The texts and content descriptions under [node], in order. */
internal fun screenTexts(node: SemanticsNode): List<String> =
    node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
        node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() +
        node.children.flatMap(::screenTexts)
