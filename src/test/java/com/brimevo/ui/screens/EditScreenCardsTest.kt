/*
 * Fills the web app editor with two activation codes, an announcement, forced run, isolation, boot
 * start and keep-alive, then saves it. It checks the stored record field by field and checks that
 * the activation manager accepts the saved custom code and rejects another one. Next it finds the
 * app through the home search, reopens it with the card's Edit entry, and checks that the saved
 * values are shown again. `switchOf` and `toggle` find switches by the text next to them or inside
 * them, searching the unmerged tree. `@After` deletes the saved record so that later tests on the
 * same database do not see it.
 */
package com.brimevo.ui.screens

import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import com.brimevo.BrimeVoApplication
import com.brimevo.MainActivity
import com.brimevo.core.activation.ActivationCodeType
import com.brimevo.core.activation.ActivationResult
import com.brimevo.core.forcedrun.ForcedRunMode
import com.brimevo.core.i18n.Strings
import com.brimevo.core.isolation.IsolationConfig
import com.brimevo.data.database.AppDatabase
import com.brimevo.data.model.AnnouncementTemplateType
import com.brimevo.data.repository.WebAppRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EditScreenCardsTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    private val repository = WebAppRepository(AppDatabase.getInstance(ApplicationProvider.getApplicationContext()).webAppDao())

    /**
     * Runs even when the test fails; it does nothing if the app was never saved.
     */
    @After
    fun deleteStoredApp() {
        runBlocking { storedApp()?.let { repository.deleteWebApp(it) } }
    }

    @Test
    fun cardsAreSavedAndShownAgainOnEdit() {
        rule.onNodeWithContentDescription(Strings.create).performClick()
        rule.onNodeWithText(Strings.homeCreateWebApp).performClick()
        rule.onNodeWithText(Strings.appName).performTextInput("Cards App")
        rule.onNodeWithText(Strings.websiteUrl).performTextInput("https://cards.example")

        // Two codes: an own one, and a usage-limited one whose own code is left empty, so one is made for it.
        toggle(Strings.activationCodeSettings)
        // The custom-code switch sits in the add dialog, so it is clicked without scrolling.
        addCode { toggle(Strings.activationCodeUseCustom, inDialog = true); rule.onNodeWithText(Strings.activationCodeCustom).performTextInput("VIP-2026") }
        addCode { rule.onNodeWithText(Strings.activationCodeUsageLimited).performClick(); toggle(Strings.activationCodeUseCustom, inDialog = true) }

        toggle(Strings.announcement)
        rule.onNodeWithText(Strings.announcementTitle).performScrollTo().performTextInput("Hello")
        rule.onNodeWithText(Strings.announcementContent).performTextInput("Welcome aboard")
        rule.onNodeWithText(Strings.templateNeon).performScrollTo().performClick()
        // Choosing to show the announcement every time is what leaves showOnce false in the stored
        // record.
        rule.onNodeWithText(Strings.announcementShowEveryTime).performScrollTo().performClick()
        rule.onNodeWithText(Strings.preview).performScrollTo().performClick()
        // With the neon template, the preview shows the title after a lightning sign.
        rule.onNodeWithText("⚡ Hello").assertExists()
        rule.onNodeWithText(Strings.okButton).performClick()

        toggle(Strings.forcedRun)
        // Choosing countdown is checked below as the stored forced-run mode and as the minutes
        // field shown on reopening.
        rule.onNodeWithText(Strings.forcedRunCountdown).performScrollTo().performClick()
        toggle(Strings.isolation)
        toggle(Strings.autoStartOnBoot)
        toggle(Strings.keepAlive)
        rule.onNodeWithText(Strings.btnSave).performClick()
        // Saving runs in the background, so the test polls until the record appears.
        rule.waitUntil(30_000) { storedApp() != null }

        val app = storedApp()!!
        assertTrue(app.activationEnabled)
        // The codes are stored in the order they were added.
        assertEquals("VIP-2026", app.activationCodeList[0].code)
        val generated = app.activationCodeList[1]
        assertEquals(ActivationCodeType.USAGE_LIMITED, generated.type)
        // No usage limit was typed in, so 10 is the value stored for a usage-limited code.
        assertEquals(10, generated.maxUsages)
        // The code left empty in the dialog was filled in with a generated, non-blank value.
        assertTrue(generated.code.isNotBlank())
        assertTrue(app.announcementEnabled)
        assertEquals(AnnouncementTemplateType.NEON, app.announcement!!.template)
        assertFalse(app.announcement!!.showOnce)
        assertEquals("Welcome aboard", app.announcement!!.content)
        assertTrue(app.forcedRunConfig!!.enabled)
        assertEquals(ForcedRunMode.COUNTDOWN, app.forcedRunConfig!!.mode)
        assertEquals(IsolationConfig.STANDARD, app.apkExportConfig!!.isolationConfig)
        assertTrue(app.autoStartConfig!!.bootStartEnabled)
        assertTrue(app.apkExportConfig!!.backgroundRunEnabled)
        assertTrue(app.apkExportConfig!!.backgroundRunConfig.keepAlive)
        runBlocking {
            val manager = BrimeVoApplication.instance.activationManager
            // A code that differs from the stored one by a single character is rejected.
            assertEquals(ActivationResult.Invalid, manager.verifyActivationCode(app.id, "VIP-2027", app.activationCodeList))
            assertEquals(ActivationResult.Success, manager.verifyActivationCode(app.id, "VIP-2026", app.activationCodeList))
        }

        // Reopened through the card's Edit, the screen shows what was saved.
        rule.waitUntil(30_000) { rule.onAllNodesWithContentDescription(Strings.search).fetchSemanticsNodes().isNotEmpty() }
        // More than one node carries the search description, and the first one opens the search
        // field.
        rule.onAllNodesWithContentDescription(Strings.search)[0].performClick()
        rule.onNodeWithText(Strings.search).performTextInput("Cards App")
        // Exactly one menu button means the search left only this app in the list.
        rule.waitUntil(30_000) { rule.onAllNodesWithContentDescription(Strings.homeAppMenu).fetchSemanticsNodes().size == 1 }
        rule.onNodeWithContentDescription(Strings.homeAppMenu).performClick()
        rule.onNodeWithText(Strings.appMenuEdit).performClick()
        rule.onNodeWithText("VIP-2026").performScrollTo().assertExists()
        // The generated code is matched by its stored value, which is only known after the save.
        rule.onNodeWithText(generated.code).assertExists()
        rule.onNodeWithText("Welcome aboard").performScrollTo().assertExists()
        rule.onNodeWithText(Strings.forcedRunCountdownMinutes).performScrollTo().assertExists()
        // The switch is searched in the unmerged tree, because switchOf matches it by its sibling
        // or descendant text.
        rule.onNode(switchOf(Strings.keepAlive), useUnmergedTree = true).performScrollTo().assertIsOn()
    }

    /** The switch of [label]: a Switch beside its text, or a switch row (ConfigSwitch) holding it. */
    private fun switchOf(label: String): SemanticsMatcher = isToggleable() and (hasAnySibling(hasText(label)) or hasAnyDescendant(hasText(label)))

    private fun toggle(label: String, inDialog: Boolean = false) {
        // The first match is used, so a label must not come before the intended switch elsewhere
        // on the screen.
        val node = rule.onAllNodes(switchOf(label), useUnmergedTree = true)[0]
        (if (inDialog) node else node.performScrollTo()).performClick()
    }

    private fun addCode(fill: () -> Unit) {
        // Opens the add dialog; fill then sets its fields, and the Add button confirms it.
        rule.onNodeWithText(Strings.activationCodeAdd).performScrollTo().performClick()
        fill()
        rule.onNodeWithText(Strings.btnAdd).performClick()
    }

    /**
     * Returns null until the app is saved; the wait after saving and the cleanup both rely on
     * that.
     */
    private fun storedApp() = runBlocking { repository.allWebApps.first() }.firstOrNull { it.name == "Cards App" }
}
