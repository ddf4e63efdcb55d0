/*
 * Takes the AI settings screen in MainActivity through a full session. Two API keys are added
 * through the key dialog. Each is tested first against a port where nothing listens and then
 * against AiProviderStub. Models are then added from a key's fetched list and as a custom id. A
 * key alias and a model alias are edited, one model is made the default and one is deleted. The
 * last step reads the settings stored by AiConfigManager, to confirm that storage matches what the
 * UI did, including order and the default model id.
 */
package com.brimevo.ui.screens

import AiProviderStub
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.isPopup
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import com.brimevo.MainActivity
import com.brimevo.core.ai.AiConfigManager
import com.brimevo.core.i18n.Strings
import com.sun.net.httpserver.HttpServer
import java.net.ServerSocket
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AiSettingsScreenTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    private lateinit var stub: HttpServer
    private val stubUrl get() = "http://127.0.0.1:${stub.address.port}"

    @Before
    fun startStub() { stub = AiProviderStub.start(0) }

    /** Stops the stand-in and deletes the keys the test added, with their models, for the tests that follow. */
    @After
    fun stopStubAndDeleteTheKeys() {
        stub.stop(0)
        val manager = AiConfigManager(ApplicationProvider.getApplicationContext())
        // Every stored key is deleted, not only the ones this test named.
        runBlocking { manager.settingsFlow.first().apiKeys.forEach { manager.deleteApiKey(it.id) } }
    }

    /**
     * Matches text only inside a dialog.
     */
    private fun inDialog(text: String) = rule.onNode(hasText(text) and hasAnyAncestor(isDialog()))
    /**
     * Matches text only inside a popup such as a dropdown menu. The same text can also appear on
     * the screen behind it.
     */
    private fun inMenu(text: String) = rule.onNode(hasText(text) and hasAnyAncestor(isPopup()))

    /** The screen is small: entries of scrolled columns are scrolled into view first. */
    private fun SemanticsNodeInteraction.tap() = performScrollTo().performClick()
    private fun SemanticsNodeInteraction.type(text: String) = performScrollTo().performTextInput(text)
    /**
     * Polls for up to 30 seconds until some node matches.
     */
    private fun waitFor(matcher: SemanticsMatcher) = rule.waitUntil(30_000) { rule.onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty() }

    /** Fills the open key dialog; an empty key cannot be saved, and the test shows its outcome. */
    private fun addKey(provider: String?, alias: String) {
        // Index 0 takes the first node with this text, since the text can appear more than once.
        rule.onAllNodesWithText(Strings.addApiKey)[0].tap()
        // Before a key is typed, the save button is disabled and the required hint is shown.
        inDialog(Strings.save).assertIsNotEnabled()
        inDialog(Strings.apiKeyRequired).assertExists()
        // null keeps the provider the dialog starts with. Otherwise the provider field is opened,
        // found by the text it starts with, and the named provider is picked from its menu.
        if (provider != null) {
            inDialog("OpenAI").tap()
            inMenu(provider).performClick()
        }
        // The key is derived from the alias, so each key differs.
        inDialog(Strings.apiKey).type("key-$alias")
        inDialog(Strings.keyAliasOptional).type(alias)
        // Nothing listens on the first address, so the test fails; then it succeeds against the stand-in.
        inDialog(Strings.customBaseUrl).type("http://127.0.0.1:" + ServerSocket(0).use { it.localPort })
        inDialog(Strings.test).tap()
        // A failed connection test shows a cross mark inside the dialog.
        waitFor(hasText("✗", substring = true) and hasAnyAncestor(isDialog()))
        // Typing appends to the field, so it is cleared before the working address goes in.
        inDialog(Strings.customBaseUrl).performScrollTo().performTextClearance()
        inDialog(Strings.customBaseUrl).type(stubUrl)
        inDialog(Strings.test).tap()
        waitFor(hasText(Strings.connectionSuccess) and hasAnyAncestor(isDialog()))
        inDialog(Strings.save).performClick()
        // The dialog closing shows that the key was saved, and its alias then appears in the list.
        rule.waitUntil(30_000) { rule.onAllNodes(isDialog()).fetchSemanticsNodes().isEmpty() }
        rule.onNodeWithText(alias).assertExists()
    }

    private fun openModelMenu(index: Int, entry: String) {
        // index picks one model's more button, counted in list order from the top.
        rule.onAllNodesWithContentDescription(Strings.moreOptions)[index].tap()
        inMenu(entry).performClick()
    }

    @Test
    fun keysAndModelsAreAddedTestedEditedAndDeleted() {
        // The more button is the last of the top bar's buttons (language, search, more).
        rule.onAllNodes(hasClickAction() and hasAnySibling(hasContentDescription(Strings.search))).onLast().performClick()
        inMenu(Strings.aiSettings).performClick()
        addKey(provider = null, alias = "Stub OpenAI")
        addKey(provider = "Anthropic", alias = "Stub Claude")
        // The list's own test button shows its result under the key.
        rule.onAllNodesWithText(Strings.test)[1].tap()
        waitFor(hasText(Strings.connectionSuccess))

        // Two models picked from the OpenAI-compatible key's list, one custom model for the Anthropic key.
        rule.onAllNodesWithText(Strings.addModel)[0].tap()
        inDialog(Strings.selectApiKey).tap()
        inMenu("Stub OpenAI").performClick()
        // The key's model list is fetched after the key is chosen, so the test waits for it to
        // arrive.
        waitFor(hasText("stub-image") and hasAnyAncestor(isDialog()))
        inDialog("stub-chat").tap()
        inDialog("stub-image").tap()
        inDialog(Strings.addSelectedModels).performClick()
        // A saved model is shown as its key's alias and its model id, separated by a slash.
        waitFor(hasText("Stub OpenAI / stub-image"))
        rule.onAllNodesWithText(Strings.addModel)[0].tap()
        inDialog(Strings.selectApiKey).tap()
        inMenu("Stub Claude").performClick()
        inDialog(Strings.customModel).tap()
        inDialog(Strings.modelId).type("claude-stub")
        inDialog(Strings.btnSave).performClick()
        waitFor(hasText("Stub Claude / claude-stub"))

        // The key's alias is edited; its model shows the new one.
        rule.onAllNodesWithContentDescription(Strings.edit)[1].tap()
        // The alias field is found by its current text and emptied.
        inDialog("Stub Claude").performScrollTo().performTextClearance()
        inDialog(Strings.keyAliasOptional).type("Claude work")
        inDialog(Strings.save).performClick()
        // The model's label changes with the key's new alias.
        waitFor(hasText("Claude work / claude-stub"))

        // The models are now listed as stub-chat, stub-image and claude-stub. Index 2 makes
        // claude-stub the default, index 1 opens stub-image for editing, and index 0 below deletes
        // stub-chat.
        openModelMenu(2, Strings.setAsDefault)
        openModelMenu(1, Strings.edit)
        inDialog(Strings.modelAliasOptional).type("Painter")
        inDialog(Strings.save).performClick()
        rule.waitUntil(30_000) { rule.onAllNodes(isDialog()).fetchSemanticsNodes().isEmpty() }
        waitFor(hasText("Painter"))
        openModelMenu(0, Strings.delete)
        // Waits until the deleted model's row is gone.
        rule.waitUntil(30_000) { rule.onAllNodesWithText("Stub OpenAI / stub-chat").fetchSemanticsNodes().isEmpty() }

        val settings = runBlocking { AiConfigManager(ApplicationProvider.getApplicationContext()).settingsFlow.first() }
        // The keys keep the order in which they were added, and the second has its edited alias.
        assertEquals(listOf("Stub OpenAI", "Claude work"), settings.apiKeys.map { it.alias })
        assertEquals(listOf("stub-image" to "Painter", "claude-stub" to null), settings.savedModels.map { it.model.id to it.alias })
        // After stub-chat is deleted, claude-stub moves to index 1 and stays the default.
        assertEquals(settings.savedModels[1].id, settings.defaultModelId)
    }
}
