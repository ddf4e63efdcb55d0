/*
 * Drives the extension module screens the way a user would. The first test creates two modules,
 * one with a URL rule, exports one to a content URI whose output is captured in memory and imports
 * it back, shares the other as a QR code poster and imports it back from that image, and checks
 * that a broken file is reported and not stored. The second test selects modules on the web app
 * editor's card, saves them as a preset, clears the selection and restores it from the preset,
 * starts a test run, and saves the app. Module state is read from ExtensionManager and the
 * selection is read from the activity's MainViewModel.
 */
package com.brimevo.ui.screens

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.brimevo.MainActivity
import com.brimevo.R
import com.brimevo.core.extension.ExtensionManager
import com.brimevo.core.extension.ExtensionModule
import com.brimevo.core.extension.ModulePresetManager
import com.brimevo.core.extension.UrlMatchRule
import com.brimevo.core.i18n.Strings
import com.brimevo.data.database.AppDatabase
import com.brimevo.data.repository.WebAppRepository
import com.brimevo.ui.viewmodel.MainViewModel
import com.brimevo.ui.webview.WebViewActivity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayOutputStream
import java.io.File

/**
 * Native graphics mode makes Robolectric draw real pixels, so the saved poster holds an image that
 * can be read back by the QR import.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ExtensionModuleScreenTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * This is a getter, so rule.activity is read only when a test uses it, after the rule has
     * launched the activity.
     */
    private val manager get() = ExtensionManager.getInstance(rule.activity)

    private val repository = WebAppRepository(AppDatabase.getInstance(ApplicationProvider.getApplicationContext()).webAppDao())

    @Test
    fun createsListsExportsImportsAndSharesModulesAsANewUserWould() {
        openScreen()
        createModule("Zoomer")
        createModule("Pager") {
            rule.onNodeWithText(Strings.moduleTabAdvanced).performClick()
            rule.onNodeWithText(Strings.urlMatchRules).performClick()
            rule.onNodeWithText(Strings.urlPattern).performTextInput("https://pager.test/*")
            rule.onNodeWithText(Strings.add).performClick()
        }
        // single() also asserts that exactly one module has this name.
        assertEquals(listOf(UrlMatchRule("https://pager.test/*")), stored("Pager").single().urlMatches)
        assertEquals(emptyList<UrlMatchRule>(), stored("Zoomer").single().urlMatches)

        // Export to a file, then import that file back as a second module.
        cardButton("Pager", Strings.exportModule).performClick()
        rule.onNodeWithText(Strings.exportToFile).performClick()
        // The URI is chosen by the test; the picker's answer is what makes the screen write to it.
        val chosen = Uri.parse("content://documents/chosen.wtamod")
        val written = ByteArrayOutputStream()
        // Writes through the content resolver to this URI go into the in-memory buffer.
        shadowOf(rule.activity.contentResolver).registerOutputStream(chosen, written)
        answerPicker(chosen)
        // The success toast means the export has finished writing the buffer.
        rule.waitUntil(30_000) { ShadowToast.getTextOfLatestToast() == Strings.exportSuccess }
        // The bytes are copied to a file because importFrom answers the picker with a file URI.
        val exported = File(rule.activity.cacheDir, "chosen.wtamod").apply { writeBytes(written.toByteArray()) }
        importFrom(Strings.importModuleFromFile, exported)
        rule.waitUntil(30_000) { stored("Pager").size == 2 }
        // With the ids blanked, both copies are equal, so the import keeps every other field.
        assertEquals(stored("Pager")[0].copy(id = ""), stored("Pager")[1].copy(id = ""))

        // A QR code poster, saved, and imported from that image.
        cardButton("Zoomer", Strings.shareQrCode).performClick()
        rule.onNodeWithText(Strings.savePoster).performScrollTo().performClick()
        // The toast's text after ": " is taken as the path of the saved poster.
        val poster = File(ShadowToast.getTextOfLatestToast().substringAfter(": "))
        // Closes the share dialog so that the top bar's import button can be reached.
        rule.onNodeWithContentDescription(Strings.close).performClick()
        importFrom(Strings.importModuleFromQrCode, poster)
        rule.waitUntil(30_000) { stored("Zoomer").size == 2 }

        // A broken file is reported, and nothing is stored.
        val count = manager.modules.value.size
        importFrom(Strings.importModuleFromFile, File(rule.activity.cacheDir, "broken.wtamod").apply { writeText("not json") })
        // The failure toast joins the generic import-failed message and the invalid-file reason
        // with ": ".
        rule.waitUntil(30_000) { ShadowToast.getTextOfLatestToast() == "${Strings.msgImportFailed}: ${Strings.invalidModuleFile}" }
        assertEquals(count, manager.modules.value.size)
    }

    @Test
    fun editScreenCardSelectsModulesSavesAndAppliesAPresetAndStartsATest() {
        // addModule returns the stored module, whose id and icon the later checks use.
        val alpha = manager.addModule(ExtensionModule(name = "Alpha", code = "window.alpha = 1;"))
        val beta = manager.addModule(ExtensionModule(name = "Beta", cssCode = "body { color: red }"))
        rule.onNodeWithContentDescription(Strings.create).performClick()
        rule.onNodeWithText(Strings.homeCreateWebApp).performClick()
        rule.onNodeWithText(Strings.appName).performTextInput("Moduled")
        rule.onNodeWithText(Strings.websiteUrl).performTextInput("https://moduled.example")
        rule.onNodeWithText(Strings.extensionModule).tap()

        // Each module's chip text is its icon, a space and its name.
        rule.onNodeWithText("${alpha.icon} Alpha").tap()
        rule.onNodeWithText("${beta.icon} Beta").tap()
        // The selection is read from the view model, not from the screen.
        rule.waitUntil(30_000) { selection() == setOf(alpha.id, beta.id) }
        // The card's Save (beside Clear all) saves the selection as a preset.
        rule.onNode(hasText(Strings.save) and hasAnySibling(hasText(Strings.clearAll))).tap()
        rule.onNodeWithText(Strings.presetName).performTextInput("Pair")
        // Two Save buttons are on screen, and the dialog ancestor picks the one in the preset
        // dialog.
        rule.onNode(hasText(Strings.btnSave) and hasAnyAncestor(isDialog())).performClick()
        // The preset holds the ids of both selected modules.
        assertEquals(setOf(alpha.id, beta.id), ModulePresetManager.getInstance(rule.activity).presets.value.single { it.name == "Pair" }.moduleIds.toSet())

        rule.onNodeWithText(Strings.clearAll).tap()
        rule.waitUntil(30_000) { selection().isEmpty() }
        // Tapping the preset by its name restores both modules after Clear all emptied the
        // selection.
        rule.onNodeWithText("Pair").tap()
        rule.waitUntil(30_000) { selection() == setOf(alpha.id, beta.id) }

        // The test opens the runtime with a sample page and the selected modules.
        rule.onNodeWithContentDescription(Strings.test).tap()
        rule.onNodeWithText(Strings.startTest).performClick()
        // Starting the test launches WebViewActivity directly, and the launch is read from the
        // shadow.
        val started = shadowOf(rule.activity).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, started.component?.className)
        // The sample page is passed as a data URL with HTML content.
        assertTrue(started.getStringExtra(WebViewActivity.EXTRA_TEST_URL)!!.startsWith("data:text/html"))
        assertEquals(setOf(alpha.id, beta.id), started.getStringArrayListExtra(WebViewActivity.EXTRA_TEST_MODULE_IDS)!!.toSet())

        // The top bar's Save, not the card's (which saves a preset).
        rule.onNode(hasText(Strings.btnSave) and !hasAnyAncestor(hasScrollAction())).performClick()
        rule.waitUntil(30_000) {
            // The app counts as saved only once its stored module ids equal the two selected ones.
            runBlocking { repository.allWebApps.first() }.any { it.name == "Moduled" && it.extensionModuleIds.toSet() == setOf(alpha.id, beta.id) }
        }
    }

    /** The card grows under a focused field, which can move it again after a scroll: the click goes to the node. */
    private fun SemanticsNodeInteraction.tap() = performScrollTo().performSemanticsAction(SemanticsActions.OnClick)

    /**
     * A provider on the same activity returns the view model instance the screen uses, so this
     * reads the live edit state.
     */
    private fun selection() = ViewModelProvider(rule.activity)[MainViewModel::class.java].editState.value.extensionModuleIds.toSet()

    private fun openScreen() {
        // The more button is the last of the top bar's buttons (language, search, more).
        rule.onAllNodes(hasClickAction() and hasAnySibling(hasContentDescription(Strings.search))).onLast().performClick()
        // Opens the module screen from the menu that the more button shows.
        rule.onNodeWithText(Strings.extensionModule).performClick()
        rule.waitForIdle()
    }

    /** Through the FAB's manual entry into the editor: the name, then [more], then Save. */
    private fun createModule(name: String, more: () -> Unit = {}) {
        rule.onNodeWithContentDescription(Strings.createModule).performClick()
        // The manual entry is matched by its string resource text.
        rule.onNodeWithText(rule.activity.getString(R.string.module_fab_create_manual)).performClick()
        rule.onNodeWithText(Strings.moduleName).performTextInput(name)
        more()
        rule.onNodeWithText(Strings.btnSave).performClick()
        // Waits until the module is both listed on screen and held by the manager.
        rule.waitUntil(30_000) { rule.onAllNodes(hasText(name)).fetchSemanticsNodes().isNotEmpty() && stored(name).isNotEmpty() }
    }

    /**
     * Finds the card's button by its description next to the module name, and scrolls it into
     * view.
     */
    private fun cardButton(name: String, description: String) =
        rule.onNode(hasContentDescription(description) and hasAnySibling(hasText(name))).performScrollTo()

    /** The top bar's import, the given choice, and [file] as the picked document. */
    private fun importFrom(choice: String, file: File) {
        // The import button is found by its description from the string resource.
        rule.onNodeWithContentDescription(rule.activity.getString(R.string.module_import)).performClick()
        rule.onNodeWithText(choice).performClick()
        answerPicker(Uri.fromFile(file))
    }

    /** Answers the document picker that was opened last with [uri]. */
    private fun answerPicker(uri: Uri) {
        val activity = shadowOf(rule.activity)
        // Consumes the most recent picker request and answers it with RESULT_OK and the URI as
        // data.
        activity.receiveResult(activity.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(uri))
        rule.waitForIdle()
    }

    /**
     * Filters the modules the manager holds now by name, keeping the manager's order.
     */
    private fun stored(name: String): List<ExtensionModule> = manager.modules.value.filter { it.name == name }
}
