/*
 * Drives the more menu of MainActivity under Robolectric to reach the app modifier and browser
 * kernel screens, working over packages put into the PackageManager shadow by installMadeApp and a
 * WebView provider set on ShadowWebView. The first test filters and searches the installed list,
 * renames an entry, pins a shortcut and clones it, then checks the pinned ShortcutManager entry
 * and the ShellConfig packed in the clone APK. The second checks the provider's label and version
 * and that Open launches the browser package. Both tests reach their screen through
 * openFromMoreMenu and wait on screen text through waitForText.
 */
package com.brimevo.ui.screens

import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.ShortcutManager
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import com.brimevo.MainActivity
import com.brimevo.core.apkbuilder.ApkBuilder
import com.brimevo.core.appmodifier.clearFileProviderRoots
import com.brimevo.core.appmodifier.installMadeApp
import com.brimevo.core.i18n.Strings
import com.brimevo.core.shell.ShellConfig
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowWebView
import java.io.File
import java.util.zip.ZipFile

/** The more menu's app modifier and browser engine, used as a new user would, over made packages in the PackageManager shadow. */
@RunWith(RobolectricTestRunner::class)
class AppModifierScreenTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * Both annotations run the same clear, so each test starts and ends with no roots left over
     * from another test.
     */
    @Before
    @After
    fun clearRoots() = clearFileProviderRoots()

    @Test
    fun filtersSearchesAndMakesAShortcutAndACloneWithANewName() {
        installMadeApp(rule.activity, "Notes Pro", "org.example.notes")
        installMadeApp(rule.activity, "Weather", "org.example.sky")
        // This one is marked as a system app, so the user filter must hide it.
        installMadeApp(rule.activity, "Phone Core", "org.example.phone", system = true)
        openFromMoreMenu(Strings.appModifier)
        // The full list has loaded once the system app shows.
        waitForText("Phone Core")

        rule.onNodeWithText(Strings.appFilterUser).performClick()
        waitForText("Phone Core", gone = true)
        rule.onNodeWithText("Notes Pro").assertExists()
        // The only text field here is the search box; "SKY" in capitals hides "Notes Pro" and
        // keeps "Weather", whose package is org.example.sky, so the search matches package names
        // regardless of case.
        rule.onNode(hasSetTextAction()).performTextInput("SKY")
        waitForText("Notes Pro", gone = true)

        rule.onNodeWithText("Weather").performClick()
        // The label field is the editable node whose text is labelAppName.
        rule.onNode(hasSetTextAction() and hasText(Strings.labelAppName)).run {
            performTextClearance()
            performTextInput("Sky Today")
        }
        rule.onNodeWithText(Strings.appMenuCreateShortcut).performScrollTo().performClick()
        val shortcuts = rule.activity.getSystemService(ShortcutManager::class.java)!!
        // Idling first lets the app's main-thread work go on.
        rule.waitUntil(30_000) { rule.waitForIdle(); shortcuts.pinnedShortcuts.isNotEmpty() }
        // Exactly one pinned shortcut is expected: the one just made.
        val shortcut = shortcuts.pinnedShortcuts.single()
        assertEquals("Sky Today", shortcut.shortLabel)
        // The shortcut opens the original package through an explicit component, under the new
        // label.
        assertEquals("org.example.sky", shortcut.intent!!.component!!.packageName)

        // The shortcut is pinned before the screen has its result, whose snackbar then lies over the buttons for its
        // time: the clock steps a second at a time until that snackbar has come and gone.
        var shown = false
        rule.waitUntil(30_000) {
            shown = shown || rule.onAllNodes(hasText(Strings.shortcutCreated)).fetchSemanticsNodes().isNotEmpty()
            rule.mainClock.advanceTimeBy(1_000)
            shown && rule.onAllNodes(hasText(Strings.shortcutCreated)).fetchSemanticsNodes().isEmpty()
        }
        rule.onNodeWithText(Strings.cloneAndInstall).performScrollTo().performClick()
        // peek leaves the intent in the queue; the wait ends when the next started activity has
        // the APK MIME type.
        rule.waitUntil(30_000) { rule.waitForIdle(); shadowOf(rule.activity.application).peekNextStartedActivity()?.type == ApkBuilder.APK_MIME_TYPE }
        // The clone's file name is the new label with spaces turned into underscores, plus
        // "_clone.apk": "Sky Today" becomes Sky_Today_clone.apk.
        ZipFile(File(rule.activity.cacheDir, "apk_build/Sky_Today_clone.apk")).use { zip ->
            val config = Gson().fromJson(zip.getInputStream(zip.getEntry("assets/${ShellConfig.ASSET_PATH}")).reader().readText(), ShellConfig::class.java)
            assertEquals("Sky Today", config.appName)
            // The clone's package is the original's with ".clone" appended, and the new label
            // becomes its app name.
            assertEquals("org.example.sky.clone", config.packageName)
        }
    }

    @Test
    fun browserKernelShowsTheProviderAndOpensAnInstalledBrowser() {
        // The screen reads its label and version from this PackageInfo.
        ShadowWebView.setCurrentWebViewPackage(PackageInfo().apply {
            packageName = "org.example.webview"
            versionName = "120.0.1"
            applicationInfo = ApplicationInfo().apply { packageName = "org.example.webview"; nonLocalizedLabel = "Made WebView" }
        })
        // A browsable, default http view filter makes the made app resolve as an installed
        // browser.
        val browsable = IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_BROWSABLE)
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataScheme("http")
        }
        installMadeApp(rule.activity, "Lynx Browser", "org.example.lynx", filter = browsable)
        openFromMoreMenu(Strings.browserKernel)
        waitForText("Made WebView")
        // The version text is versionLabel with %s replaced by the provider's versionName.
        rule.onNodeWithText(Strings.versionLabel.replace("%s", "120.0.1")).assertExists()

        waitForText("Lynx Browser")
        rule.onNodeWithText(Strings.openAction).performClick()
        val opened = shadowOf(rule.activity.application).nextStartedActivity
        // Either an explicit component or a package-only intent passes, as long as it points at
        // org.example.lynx.
        assertEquals("org.example.lynx", opened.component?.packageName ?: opened.`package`)
    }

    private fun openFromMoreMenu(entry: String) {
        // The more button is the last of the top bar's buttons (language, search, more).
        rule.onAllNodes(hasClickAction() and hasAnySibling(hasContentDescription(Strings.search))).onLast().performClick()
        rule.onNodeWithText(entry).performClick()
    }

    /**
     * With gone = true the wait ends once no node shows the text; otherwise it ends once at least
     * one does.
     */
    private fun waitForText(text: String, gone: Boolean = false) =
        rule.waitUntil(30_000) { rule.onAllNodes(hasText(text)).fetchSemanticsNodes().isEmpty() == gone }
}
