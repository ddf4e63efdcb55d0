/*
 * Drives the home screen of MainActivity under Robolectric through the menu on each app card, with
 * apps written straight into the Room database through WebAppRepository. Each test adds its apps
 * with store, which records them so that deleteStoredApps can remove them afterwards. It then taps
 * a menu entry with useMenu and checks the outcome in one of three places: the produced files,
 * opened as zips; the intents the app starts, read from the Robolectric shadow by
 * nextStartedActivity; or the text shown on screen, awaited by waitForText.
 */
package com.brimevo.ui.screens

import android.app.Application
import android.content.Intent
import android.content.pm.ShortcutManager
import android.net.Uri
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.core.content.FileProvider
import androidx.test.core.app.ApplicationProvider
import com.brimevo.MainActivity
import com.brimevo.core.apkbuilder.ApkBuilder
import com.brimevo.core.export.AppExporter
import com.brimevo.core.i18n.Strings
import com.brimevo.core.shell.ShellConfig
import com.brimevo.data.database.AppDatabase
import com.brimevo.data.model.AppType
import com.brimevo.data.model.HtmlConfig
import com.brimevo.data.model.HtmlFile
import com.brimevo.data.model.WebApp
import com.brimevo.data.repository.AppCategoryRepository
import com.brimevo.data.repository.WebAppRepository
import com.brimevo.ui.webview.WebViewActivity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.util.zip.ZipFile

/** The card menu's build, share, export, shortcut and move entries, used as a new user would. */
@RunWith(RobolectricTestRunner::class)
class AppCardExportTest {
    /**
     * Starts MainActivity before each test, and every node lookup searches its semantics tree.
     */
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * The Robolectric application, whose filesDir, cacheDir and external files dir hold the inputs
     * and outputs checked here.
     */
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val database = AppDatabase.getInstance(context)
    /**
     * The tests rely on apps written through this repository showing up as cards in the running
     * activity.
     */
    private val repository = WebAppRepository(database.webAppDao())

    @Test
    fun buildsAndSharesTheApkAndReportsAnIconThatIsGone() {
        // Holds three arbitrary bytes. The APK's icon entry is compared with them byte for byte,
        // and deleting this file later drives the failure case.
        val icon = File(context.filesDir, "builder.png").apply { writeBytes(byteArrayOf(9, 8, 7)) }
        store(WebApp(name = "Builder", url = "https://builder.example", iconPath = icon.path))

        // The build entry opens a dialog, and its start button begins the build.
        useMenu("Builder", Strings.appMenuBuildApk)
        rule.onNodeWithText(Strings.startBuild).performClick()
        // The built APK is handed on through a view intent, which this takes from the queue of
        // started activities.
        val install = nextStartedActivity()
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals(ApkBuilder.APK_MIME_TYPE, install.type)
        // The expected file name is the app name, an underscore, "1.0" and ".apk": for "Builder"
        // that gives apk_build/Builder_1.0.apk under cacheDir.
        val apkFile = File(context.cacheDir, "apk_build/Builder_1.0.apk")
        // The intent carries a FileProvider content URI under the authority packageName +
        // ".fileprovider", so a plain file URI would fail this check.
        assertEquals(FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", apkFile), install.data)
        // Opening the zip also fails the test if the file is missing or is not a valid archive.
        ZipFile(apkFile).use { zip ->
            assertArrayEquals(icon.readBytes(), zip.getInputStream(zip.getEntry("assets/icon.png")).readBytes())
            // The shell config asset must be packed next to the icon.
            assertNotNull(zip.getEntry("assets/${ShellConfig.ASSET_PATH}"))
        }

        // Share starts a chooser, which is the next queued intent after the install intent
        // consumed above.
        useMenu("Builder", Strings.appMenuShareApk)
        val chooser = nextStartedActivity()
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        // The wrapped send intent streams the same URI that the install intent opened.
        assertEquals(install.data, send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java))

        // With the icon gone, rebuilding must fail and name the missing path.
        icon.delete()
        useMenu("Builder", Strings.appMenuBuildApk)
        rule.onNodeWithText(Strings.startBuild).performClick()
        // The expected text is the failure prefix, ": ", then apkBuildFileMissing with %s replaced
        // by the icon's absolute path.
        waitForText(Strings.buildFailed + ": " + Strings.apkBuildFileMissing.replace("%s", icon.path))
    }

    @Test
    fun exportsATemplateAnHtmlAppAsApkAndAShortcut() {
        // The page the HTML app serves, later looked for in both the template and the APK.
        val page = File(context.filesDir, "pages.html").apply { writeText("<p>pages</p>") }
        // The URL stays empty because an HTML app takes its content from htmlFiles, where
        // index.html maps to the page's path.
        val id = store(
            WebApp(name = "Pages", url = "", appType = AppType.HTML, htmlConfig = HtmlConfig(htmlFiles = listOf(HtmlFile("index.html", page.path)))),
        )
        // Both the template and the HTML APK are written into this exports folder.
        val exports = File(context.getExternalFilesDir(null), "exports")

        useMenu("Pages", Strings.appMenuExport)
        rule.onNodeWithText(Strings.exportAsTemplate).performClick()
        // The template file name is the app name plus "_template.zip".
        val template = File(exports, "Pages_template.zip")
        // The success message has %s replaced by the template's full path.
        waitForText(Strings.projectExportedTo.replace("%s", template.path))
        ZipFile(template).use { zip ->
            assertEquals("<p>pages</p>", zip.getInputStream(zip.getEntry("html/index.html")).reader().readText())
            assertNotNull(zip.getEntry(AppExporter.TEMPLATE_CONFIG))
        }

        useMenu("Pages", Strings.appMenuExport)
        rule.onNodeWithText(Strings.exportHtmlAsApk).performClick()
        val apk = File(exports, "Pages_1.0.apk")
        // This message is a literal rather than a Strings entry, so it must match exactly, path
        // included.
        waitForText("HTML exported: ${apk.path}")
        // Inside the APK the same page sits under assets/html/.
        ZipFile(apk).use { assertNotNull(it.getEntry("assets/html/index.html")) }

        useMenu("Pages", Strings.appMenuCreateShortcut)
        waitForText(Strings.shortcutCreatedSuccess)
        // The shortcut id is "app_" followed by the database id; single fails if no pinned
        // shortcut, or more than one, has it.
        val shortcut = context.getSystemService(ShortcutManager::class.java)!!.pinnedShortcuts.single { it.id == "app_$id" }
        // A default of -1 makes a missing EXTRA_APP_ID fail the check instead of passing by
        // chance.
        assertEquals(id, shortcut.intent!!.getLongExtra(WebViewActivity.EXTRA_APP_ID, -1))
    }

    @Test
    fun movesAnAppToANewCategoryThatThenFiltersTheList() {
        // "Stays" stays uncategorised, so its card vanishing proves that the category filter hides
        // other apps.
        store(WebApp(name = "Stays", url = "https://stays.example"))
        val id = store(WebApp(name = "Moves", url = "https://moves.example"))

        useMenu("Moves", Strings.appMenuMoveToCategory)
        rule.onNodeWithText(Strings.categoryName).performTextInput("Work")
        rule.onNodeWithText(Strings.create).performClick()
        // After Create, "Work" appears in the dialog's list; limiting the match to dialog
        // descendants keeps any other "Work" node out of it.
        val inDialog = hasText("Work") and hasAnyAncestor(isDialog())
        rule.waitUntil(30_000) { rule.onAllNodes(inDialog).fetchSemanticsNodes().isNotEmpty() }
        rule.onNode(inDialog).performClick()
        // The category's id is read from the database so that the app's stored categoryId can be
        // compared with it.
        val work = runBlocking { AppCategoryRepository(database.appCategoryDao()).allCategories.first() }.single { it.name == "Work" }
        // Each pass reads the app's current row with runBlocking until the move has been saved.
        rule.waitUntil(30_000) { runBlocking { repository.getWebAppById(id).first() }?.categoryId == work.id }

        // Once the dialog closes, the only "Work" node left is the home screen's category filter.
        rule.onNodeWithText("Work").performClick()
        // The filter has been applied once no node shows "Stays".
        rule.waitUntil(30_000) { rule.onAllNodes(hasText("Stays")).fetchSemanticsNodes().isEmpty() }
        rule.onNodeWithText("Moves").assertExists()
    }

    /**
     * Copies of the stored apps with their database ids, so deleteWebApp can match the rows. JUnit
     * builds a new instance for each test, so this list holds only the current test's apps.
     */
    private val stored = mutableListOf<WebApp>()

    /** The database outlives the test: its apps and category go, so that other tests' lists start as they would. */
    @After
    fun deleteStoredApps() {
        runBlocking { stored.forEach { repository.deleteWebApp(it) } }
        // The category row is deleted by name, with the name passed as a bound argument.
        database.openHelper.writableDatabase.execSQL("DELETE FROM app_categories WHERE name = ?", arrayOf("Work"))
    }

    /**
     * The id comes back from the insert and is returned for the tests' own checks.
     */
    private fun store(app: WebApp): Long {
        val id = runBlocking { repository.createWebApp(app) }
        stored += app.copy(id = id)
        rule.scrollToCard(app.name)
        return id
    }

    /** Opens the menu of the card that shows the app's name and taps one of its entries. */
    private fun useMenu(appName: String, entry: String) {
        // The list keeps its first card in place when apps are added above it, so the card is scrolled into view.
        rule.scrollToCard(appName)
        // A card is any clickable node with a descendant that shows the name; the menu button is
        // the node inside it that carries homeAppMenu.
        val card = hasClickAction() and hasAnyDescendant(hasText(appName))
        rule.onNode(hasContentDescription(Strings.homeAppMenu) and hasAnyAncestor(card), useUnmergedTree = true).performClick()
        rule.onNodeWithText(entry).performClick()
    }

    /**
     * Polls for up to 30 s; waitUntil throws a timeout if the text never appears.
     */
    private fun waitForText(text: String) {
        rule.waitUntil(30_000) { rule.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }
    }

    /** Waits for the next started activity; idling first lets the app's main-thread work go on. */
    private fun nextStartedActivity(): Intent {
        // The shadow's queue hands out each started intent once, so successive calls return
        // successive intents.
        var intent: Intent? = null
        rule.waitUntil(30_000) {
            rule.waitForIdle()
            intent = shadowOf(context).nextStartedActivity
            intent != null
        }
        // The wait only ends once intent is non-null, so the assertion cannot throw here.
        return intent!!
    }
}
