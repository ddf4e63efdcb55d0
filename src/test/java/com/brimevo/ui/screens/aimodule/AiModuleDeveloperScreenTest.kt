/*
 * Drives the AI module development screen through MainActivity's UI, against a local HTTP server
 * started by AiProviderStub. Before each test that server starts on a free port, and a CUSTOM API
 * key pointing at it is registered along with a saved model aliased "Stub chat", so the agent's
 * replies come from the local server. After each test the server stops, the key is deleted and
 * every module carrying the typed name is removed. Every test opens the screen the same way
 * through openScreen, types a description and starts development. The tests cover a checked module
 * being saved and edited, a script edited into a syntax error and back, and the refusal when no
 * model exists.
 */
package com.brimevo.ui.screens.aimodule

import AiProviderStub
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.brimevo.MainActivity
import com.brimevo.R
import com.brimevo.core.ai.AiConfigManager
import com.brimevo.core.extension.ExtensionManager
import com.brimevo.core.extension.agent.JsSyntaxChecker
import com.brimevo.core.i18n.Strings
import com.brimevo.data.model.AiModel
import com.brimevo.data.model.AiProvider
import com.brimevo.data.model.ApiKeyConfig
import com.brimevo.data.model.SavedModel
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AiModuleDeveloperScreenTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    private lateinit var stub: HttpServer
    private val config get() = AiConfigManager(rule.activity)
    /**
     * Each read fetches the ExtensionManager singleton for the current activity.
     */
    private val manager get() = ExtensionManager.getInstance(rule.activity)
    /**
     * Used both as the typed description and as the name the saved module is expected to carry;
     * cleanUp deletes modules by this name.
     */
    private val name = "Note on every page"

    @Before
    fun startStubAndAddAModel() {
        // Port 0 lets the server pick any free port; the real port is read back from
        // stub.address.port on the next lines.
        stub = AiProviderStub.start(0)
        runBlocking {
            // The key id links this key to the saved model below and to the deletions in cleanUp
            // and in the no-model test.
            config.addApiKey(ApiKeyConfig(id = "module-dev-key", provider = AiProvider.CUSTOM, apiKey = "k", customBaseUrl = "http://127.0.0.1:${stub.address.port}"))
            // The alias "Stub chat" is the text the tests wait for to know the model is shown as
            // selected.
            config.saveModel(SavedModel(AiModel("stub-chat", "stub-chat", AiProvider.CUSTOM), "module-dev-key", alias = "Stub chat"))
        }
    }

    @After
    fun cleanUp() {
        stub.stop(0)
        runBlocking { config.deleteApiKey("module-dev-key") }
        // Deletes every module with this name, so duplicates left by a failed run are removed as
        // well.
        manager.modules.value.filter { it.name == name }.forEach { manager.deleteModule(it.id) }
    }

    /**
     * Polls for up to 30 seconds until any node's text contains the given text as a substring.
     */
    private fun waitForText(text: String) =
        rule.waitUntil(30_000) { rule.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty() }

    /** The more menu, the extension modules, the FAB's AI entry, and a new conversation. */
    private fun openScreen() {
        // The more menu is taken as the last clickable node that has a sibling described as
        // search, so this depends on the order of those nodes in the tree.
        rule.onAllNodes(hasClickAction() and hasAnySibling(hasContentDescription(Strings.search))).onLast().performClick()
        rule.onNodeWithText(Strings.extensionModule).performClick()
        rule.onNodeWithContentDescription(Strings.createModule).performClick()
        rule.onNodeWithText(rule.activity.getString(R.string.module_fab_create_ai)).performClick()
        rule.onNodeWithContentDescription(Strings.newConversation).performClick()
    }

    @Test
    fun aDescribedModuleIsStreamedCheckedSavedListedAndOpenedInTheEditor() {
        openScreen()
        waitForText("Stub chat")

        // An empty description cannot be sent.
        rule.onNodeWithContentDescription(Strings.startDevelopment).assertIsNotEnabled()
        // onNode fails unless exactly one node can take text, so the description field must be the
        // only text field at this point.
        rule.onNode(hasSetTextAction()).performTextInput(name)
        rule.onNodeWithContentDescription(Strings.startDevelopment).performClick()

        // The agent's thoughts and its syntax check stay in the conversation; the module can be saved.
        val list = rule.onNode(hasScrollToIndexAction())
        // performScrollToNode throws until the save button exists, and runCatching turns that into
        // false, so this waits for the streamed reply to finish and offer saving.
        rule.waitUntil(30_000) { runCatching { list.performScrollToNode(hasText(Strings.saveAsModule)) }.isSuccess }
        // This text carries the typed description, so finding it shows that the description
        // reached the server and its answer is shown.
        list.performScrollToNode(hasText("the last user message asks: $name", substring = true))
        list.performScrollToNode(hasText("✅ syntax_check"))
        list.performScrollToNode(hasText(Strings.saveAsModule))
        rule.onNodeWithText(Strings.saveAsModule).performClick()

        // Back in the module list, the module opens in the editor with its checked code.
        rule.waitUntil(30_000) { manager.modules.value.any { it.name == name } }
        // single throws if no module or more than one module has the name, so saving must create
        // exactly one.
        val module = manager.modules.value.single { it.name == name }
        // An empty list from JsSyntaxChecker means the saved code raised no syntax errors.
        assertTrue(JsSyntaxChecker.check(module.code).isEmpty())
        waitForText(name)
        // The edit button is chosen by having this module's name as a sibling, so another module's
        // edit button in the list cannot be clicked.
        rule.onNode(hasContentDescription(Strings.edit) and hasAnySibling(hasText(name))).performClick()
        waitForText(Strings.editModule)
        rule.onNodeWithText(Strings.moduleTabCode).performClick()
        // Takes the first code line containing textContent, trimmed of indentation, and expects
        // the code tab to show it; first throws if no line contains it.
        rule.onNodeWithText(module.code.lines().first { it.contains("textContent") }.trim(), substring = true).assertExists()
    }

    @Test
    fun anEditedScriptWithASyntaxErrorShowsTheErrorUntilItChecksAgain() {
        openScreen()
        waitForText("Stub chat")
        rule.onNode(hasSetTextAction()).performTextInput(name)
        rule.onNodeWithContentDescription(Strings.startDevelopment).performClick()
        val list = rule.onNode(hasScrollToIndexAction())
        // Waits, as above, until the conversation offers the syntax check button.
        rule.waitUntil(30_000) { runCatching { list.performScrollToNode(hasText(Strings.checkSyntax)) }.isSuccess }
        // The script field is told apart from the description field by its text containing
        // "JavaScript".
        val script = rule.onNode(hasSetTextAction() and hasText("JavaScript"))

        // The failed check's error line shows in a toast and on the checked-module card.
        script.performTextReplacement("var = ;")
        rule.onNodeWithText(Strings.checkSyntax).performClick()
        // Polls the latest toast until it carries the error text of the failed check.
        rule.waitUntil(30_000) { ShadowToast.getTextOfLatestToast()?.contains("第 1 行") == true }
        val error = ShadowToast.getTextOfLatestToast()
        // The card shows the toast's first line after a cross mark, so the same error appears in
        // both places.
        list.performScrollToNode(hasText("❌ ${error.lines().first()}", substring = true))
        // While the error stands, no node may show the passed mark.
        rule.onAllNodes(hasText("✅ ${Strings.syntaxCheckPassed}")).assertCountEquals(0)

        // A corrected script checks as passed again.
        list.performScrollToNode(hasText(Strings.checkSyntax))
        script.performTextReplacement("var note = 1;")
        rule.onNodeWithText(Strings.checkSyntax).performClick()
        // Exact equality: the toast now holds only the passed message.
        rule.waitUntil(30_000) { ShadowToast.getTextOfLatestToast() == Strings.syntaxCheckPassed }
        list.performScrollToNode(hasText("✅ ${Strings.syntaxCheckPassed}"))
    }

    @Test
    fun withoutAModelTheDescriptionIsRefusedAndTheErrorLeadsToAiSettings() {
        // Deletes the key before the screen opens, so the screen is expected to show the
        // select-model prompt instead of the saved model.
        runBlocking { config.deleteApiKey("module-dev-key") }
        openScreen()
        waitForText(Strings.selectModel)
        rule.onNode(hasSetTextAction()).performTextInput(name)
        rule.onNodeWithContentDescription(Strings.startDevelopment).performClick()
        waitForText(Strings.noModuleDevModel)
        // The refusal's link to AI settings is followed, and the add-key action on the opened
        // screen proves where it led.
        rule.onNodeWithText(Strings.aiSettings).performClick()
        waitForText(Strings.addApiKey)
    }
}
