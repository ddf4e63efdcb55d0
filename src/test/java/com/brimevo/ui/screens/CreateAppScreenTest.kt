/*
 * Drives the create and edit screens of MainActivity under Robolectric and reads the results back
 * from the database through WebAppRepository. One test fills in name, URL, gallery icon, splash
 * image, desktop-site setting and a user script, checks the saved row, then edits the URL and
 * checks that only url and updatedAt changed. The other checks that a library icon is stored as a
 * copy, and that a later gallery pick replaces that copy while the library files stay. Pickers are
 * answered by pick, and MainViewModel's editState is polled until a picked file has been handled.
 */
package com.brimevo.ui.screens

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.brimevo.MainActivity
import com.brimevo.core.i18n.Strings
import com.brimevo.data.database.AppDatabase
import com.brimevo.data.model.ScriptRunTime
import com.brimevo.data.model.SplashType
import com.brimevo.data.model.WebApp
import com.brimevo.data.repository.WebAppRepository
import com.brimevo.ui.viewmodel.MainViewModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class CreateAppScreenTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * Reads the rows the screens save; stored looks the apps up by name through it.
     */
    private val repository = WebAppRepository(AppDatabase.getInstance(ApplicationProvider.getApplicationContext()).webAppDao())

    @Test
    fun createsAWebAppAndEditsIt() {
        rule.onNodeWithContentDescription(Strings.create).performClick()
        rule.onNodeWithText(Strings.homeCreateWebApp).performClick()

        // Save stays off until both the name and the URL are given.
        rule.onNodeWithText(Strings.btnSave).assertIsNotEnabled()
        rule.onNodeWithText(Strings.appName).performTextInput("Atlas")
        // A name alone still leaves Save off.
        rule.onNodeWithText(Strings.btnSave).assertIsNotEnabled()
        rule.onNodeWithText(Strings.websiteUrl).performTextInput("https://atlas.example")

        pick(Strings.pickFromGallery, "content://media/external/images/media/7", "icon")
        // The icon path is set only after the picked content has been handled, so the test waits
        // for it before going on.
        rule.waitUntil(30_000) { viewModel().editState.value.iconPath != null }
        pick(Strings.image, "content://media/external/images/media/8", "splash")
        rule.waitUntil(30_000) { viewModel().editState.value.splashMediaPath != null }

        // Expanding WebView settings reveals the desktop-site switch and the user-script button.
        rule.onNodeWithText(Strings.webViewSettings).performScrollTo().performClick()
        rule.onNodeWithText(Strings.webViewDesktopSite).performScrollTo().performClick()
        rule.onNodeWithText(Strings.addUserScript).performScrollTo().performClick()
        // Saving an empty script shows the required-code error; the last Save is the script
        // dialog's.
        rule.onAllNodesWithText(Strings.btnSave).onLast().performClick()
        rule.onNodeWithText(Strings.userScriptCodeRequired).assertExists()
        rule.onNodeWithText(Strings.userScriptCode).performTextInput("document.title = 'Atlas'")
        // Picking DOCUMENT_END and then DOCUMENT_START leaves DOCUMENT_START, which the stored
        // script must have.
        rule.onNodeWithText(Strings.runTimeDocEnd).performClick()
        rule.onNodeWithText(Strings.runTimeDocStart).performClick()
        rule.onAllNodesWithText(Strings.btnSave).onLast().performClick()

        // The first Save is the screen's, and with name and URL filled it must now be enabled.
        rule.onAllNodesWithText(Strings.btnSave).onFirst().assertIsEnabled().performClick()
        waitForHomeList("https://atlas.example")
        val created = stored("Atlas")
        // The stored icon and splash files hold exactly the content the pickers were answered
        // with.
        assertTrue(File(created.iconPath!!).readText() == "icon")
        assertEquals(SplashType.IMAGE, created.splashConfig!!.type)
        assertTrue(created.splashEnabled && File(created.splashConfig!!.mediaPath!!).readText() == "splash")
        assertTrue(created.webViewConfig.showDesktopSite)
        assertEquals(ScriptRunTime.DOCUMENT_START, created.webViewConfig.userScripts.single().runAt)

        // Edit opens the stored values; an empty name turns Save off again, and a changed URL is kept.
        openEdit("Atlas")
        // The name field is found by its current text, "Atlas".
        rule.onNodeWithText("Atlas").performTextClearance()
        rule.onNodeWithText(Strings.btnSave).assertIsNotEnabled()
        rule.onNodeWithText(Strings.appName).performTextInput("Atlas")
        rule.onNodeWithText("https://atlas.example").performTextClearance()
        rule.onNodeWithText(Strings.websiteUrl).performTextInput("https://atlas.example/v2")
        rule.onNodeWithText(Strings.btnSave).performClick()
        waitForHomeList("https://atlas.example/v2")
        val edited = stored("Atlas")
        assertEquals(created.id, edited.id)
        // The whole row is compared with updatedAt zeroed, so a change to any field other than url
        // fails the test.
        assertEquals(created.copy(url = "https://atlas.example/v2", updatedAt = 0), edited.copy(updatedAt = 0))
    }

    @Test
    fun aLibraryIconIsCopiedSoALaterGalleryPickLeavesTheLibraryWhole() {
        // Library files are named with a number, an underscore and a name; "1_Anchor.png" is shown
        // with the description "Anchor".
        val library = File(rule.activity.filesDir, "icon_library").apply { mkdirs() }
        val anchor = File(library, "1_Anchor.png").apply { writeText("anchor") }
        val bell = File(library, "2_Bell.png").apply { writeText("bell") }
        // Inserted directly, with no icon, so the library pick is the first icon the app gets.
        runBlocking { repository.createWebApp(WebApp(name = "Harbor", url = "https://harbor.example")) }
        waitForHomeList("https://harbor.example")
        openEdit("Harbor")
        rule.onNodeWithText(Strings.iconLibrary).performScrollTo().performClick()
        rule.waitUntil(30_000) { rule.onAllNodesWithContentDescription("Anchor").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithContentDescription("Anchor").performClick()
        rule.waitUntil(30_000) { viewModel().editState.value.iconPath != null }
        rule.onNodeWithText(Strings.btnSave).performClick()
        waitForHomeList("https://harbor.example")
        val withLibraryIcon = stored("Harbor").iconPath!!
        // A different path with the same content shows that the app got a copy rather than the
        // library file.
        assertTrue(withLibraryIcon != anchor.path && File(withLibraryIcon).readText() == "anchor")

        // A gallery pick replaces the app's copy; both library icons stay.
        openEdit("Harbor")
        pick(Strings.pickFromGallery, "content://media/external/images/media/9", "gallery")
        // The wait ends when the path differs from the library copy, meaning the gallery pick has
        // been handled.
        rule.waitUntil(30_000) { viewModel().editState.value.iconPath != withLibraryIcon }
        rule.onNodeWithText(Strings.btnSave).performClick()
        waitForHomeList("https://harbor.example")
        assertEquals("gallery", File(stored("Harbor").iconPath!!).readText())
        // The app's earlier copy is deleted, while both library files keep their content.
        assertTrue(!File(withLibraryIcon).exists() && anchor.readText() == "anchor" && bell.readText() == "bell")
        library.deleteRecursively()
    }

    private fun openEdit(name: String) {
        // The menu button inside the card that shows [name] is scrolled into view before the tap.
        rule.onNode(hasContentDescription(Strings.homeAppMenu) and hasAnyAncestor(hasText(name))).performScrollTo().performClick()
        rule.onNodeWithText(Strings.appMenuEdit).performClick()
    }

    /** Waits until the home list is back and scrolls it to the card that shows [url] (earlier tests' apps may be above it). */
    private fun waitForHomeList(url: String) {
        // The home list is back once a card's menu button is present.
        rule.waitUntil(30_000) { rule.onAllNodesWithContentDescription(Strings.homeAppMenu).fetchSemanticsNodes().isNotEmpty() }
        rule.scrollToCard(url)
    }

    /**
     * The activity's MainViewModel, whose editState is polled and checked.
     */
    private fun viewModel() = ViewModelProvider(rule.activity)[MainViewModel::class.java]

    /** Clicks [button], which opens a picker, and answers it with [content] behind [uri]. */
    private fun pick(button: String, uri: String, content: String) {
        val picked = Uri.parse(uri)
        // The shadow content resolver serves [content] when the app opens [uri].
        shadowOf(rule.activity.contentResolver).registerInputStream(picked, content.byteInputStream())
        rule.onNodeWithText(button).performScrollTo().performClick()
        val activity = shadowOf(rule.activity)
        // The picker the app started for a result is answered with RESULT_OK and [uri] as the
        // data.
        activity.receiveResult(activity.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(picked))
        // Lets the main thread handle the result before the caller goes on.
        rule.waitForIdle()
    }

    /**
     * single fails unless exactly one stored app has the name, so each test uses names of its own.
     */
    private fun stored(name: String): WebApp = runBlocking { repository.allWebApps.first() }.single { it.name == name }
}
