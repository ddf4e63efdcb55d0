/*
 * Drives the HTML coding screen against a local AI provider stub: chat, checkpoints, the code
 * library, sessions, saving and exporting a project, and the no-model path. setUp starts the stub,
 * registers an OpenAI key whose base URL points at the stub's port, saves a model for that key,
 * and binds AiGenerationService to a Robolectric-built instance. tearDown clears sessions, library
 * items and the key, then destroys the service and stops the stub. The helpers read
 * HtmlCodingStorage's flows as one-off snapshots. until idles before each check so the app's
 * main-thread work can go on.
 */
package com.brimevo.ui.screens

import AiProviderStub
import android.app.Application
import android.content.ComponentName
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import com.brimevo.MainActivity
import com.brimevo.core.ai.AiConfigManager
import com.brimevo.core.ai.AiGenerationService
import com.brimevo.core.ai.htmlcoding.HtmlCodingStorage
import com.brimevo.core.ai.htmlcoding.MessageRole
import com.brimevo.core.i18n.Strings
import com.brimevo.data.model.AiModel
import com.brimevo.data.model.AiProvider
import com.brimevo.data.model.ApiKeyConfig
import com.brimevo.data.model.SavedModel
import com.brimevo.ui.htmlpreview.HtmlPreviewActivity
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class HtmlCodingScreenTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    private lateinit var stub: HttpServer
    private val app get() = ApplicationProvider.getApplicationContext<Application>()
    private val storage by lazy { HtmlCodingStorage(app) }
    private val key = "html-coding-test-key"
    /**
     * The controller is built here. create() runs in setUp and destroy() in tearDown.
     */
    private val service = Robolectric.buildService(AiGenerationService::class.java)

    @Before
    fun setUp() {
        // AiProviderStub is asked for port 0, and the port it actually bound is read back from
        // stub.address below.
        stub = AiProviderStub.start(0)
        runBlocking {
            val config = AiConfigManager(app)
            // The key's custom base URL is the stub's address, and the saved model names the same
            // key string, so the screen's requests reach the stub.
            config.addApiKey(ApiKeyConfig(key, AiProvider.OPENAI, "key", customBaseUrl = "http://127.0.0.1:${stub.address.port}"))
            config.saveModel(SavedModel(AiModel("stub-chat", "stub-chat", AiProvider.OPENAI), key))
        }
        // Robolectric hands bindService the binder of a service it built.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, AiGenerationService::class.java), service.create().get().onBind(null))
    }

    @After
    fun tearDown() {
        runBlocking {
            // Clears what a test stored, since each test begins by expecting no sessions.
            storage.sessionsFlow.first().forEach { storage.deleteSession(it.id) }
            storage.codeLibraryFlow.first().forEach { storage.deleteCodeLibraryItem(it.id) }
            AiConfigManager(app).deleteApiKey(key)
        }
        // The service is destroyed before the stub is stopped. stop(0) waits no time for open
        // exchanges.
        service.destroy()
        stub.stop(0)
    }

    /**
     * Matches in the unmerged tree, so text inside merged nodes is found too.
     */
    private fun waitFor(timeout: Long = 30_000, matcher: SemanticsMatcher) =
        rule.waitUntil(timeout) { rule.onAllNodes(matcher, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty() }

    /** Waits on stored state; idling first lets the app's main-thread work go on. */
    private fun until(condition: () -> Boolean) = rule.waitUntil(30_000) { rule.waitForIdle(); runCatching(condition).getOrDefault(false) }

    private fun sessions() = runBlocking { storage.sessionsFlow.first() }
    /**
     * Both !! throw while no session exists yet, which until turns into false rather than a
     * failure.
     */
    private fun current() = runBlocking { storage.getSession(storage.currentSessionIdFlow.first()!!) }!!

    /**
     * replies counts every assistant message in the current session, so the second call passes 2.
     * Finding the send button again is part of the wait.
     */
    private fun ask(text: String, replies: Int) {
        rule.onNode(hasSetTextAction()).performTextInput(text)
        rule.onNodeWithContentDescription(Strings.htmlCodingSend).performClick()
        until {
            current().messages.count { it.role == MessageRole.ASSISTANT } == replies &&
                rule.onAllNodes(hasContentDescription(Strings.htmlCodingSend)).fetchSemanticsNodes().isNotEmpty()
        }
    }

    @Test
    fun pageIsWrittenCheckpointedRolledBackFavouritedAndSessionsSwitch() {
        // The last clickable sibling of the search button is the top bar's more button.
        rule.onAllNodes(hasClickAction() and hasAnySibling(hasContentDescription(Strings.search))).onLast().performClick()
        rule.onNodeWithText(Strings.htmlCoding).performClick()

        // An empty message does nothing: no session, no message.
        rule.onNodeWithContentDescription(Strings.htmlCodingSend).performClick()
        // Idling lets any reaction to the click finish before storage is checked for sessions.
        rule.waitForIdle()
        assertTrue(sessions().isEmpty())
        rule.onNodeWithText(Strings.htmlCodingWelcome).assertExists()

        // The reply streams in; its tool call writes index.html into the project files, which previews.
        ask(REQUEST, replies = 1)
        waitFor(matcher = hasText(REQUEST))
        // Substring matching finds the stub reply's opening words.
        waitFor(matcher = hasText("The request has", substring = true))
        // The project holds exactly one file, index.html.
        assertEquals(listOf("index.html"), current().projectFiles.map { it.name })
        rule.onNodeWithText(Strings.htmlCodingProjectFiles).performClick()
        rule.onNodeWithContentDescription(Strings.htmlCodingPreview + " index.html").performClick()
        // Robolectric records the started intent, which must target HtmlPreviewActivity.
        assertEquals(HtmlPreviewActivity::class.java.name, shadowOf(rule.activity).nextStartedActivity.component?.className)

        // A checkpoint is saved; a second request follows; rolling back restores the first exchange and drops
        // the second reply's library item.
        rule.onNodeWithContentDescription(Strings.htmlCodingCheckpoints).performClick()
        rule.onNodeWithText(Strings.htmlCodingSaveCheckpoint).performClick()
        // The checkpoint's title is manualSave with %d filled in. The test expects 2 here.
        val manual = Strings.manualSave.replace("%d", "2")
        waitFor(matcher = hasText(manual))
        rule.onNodeWithContentDescription(Strings.close).performClick()
        ask("$REQUEST again", replies = 2)
        // Two replies leave two library items.
        assertEquals(2, runBlocking { storage.codeLibraryFlow.first() }.size)
        rule.onNodeWithContentDescription(Strings.htmlCodingCheckpoints).performClick()
        waitFor(matcher = hasText(manual))
        // The Restore button clicked is the one beside the checkpoint's title.
        rule.onNode(hasText(Strings.btnRestore) and hasAnySibling(hasText(manual))).performClick()
        // Restoring leaves the first request and its reply, two messages, and one library item.
        until { current().messages.size == 2 }
        assertEquals(1, runBlocking { storage.codeLibraryFlow.first() }.size)

        // The remaining library item is favourited.
        rule.onNodeWithContentDescription(Strings.htmlCodingCodeLibrary).performClick()
        // single() requires exactly one item. Its options button is described as moreOptions, then
        // ": ", then the title.
        val item = runBlocking { storage.codeLibraryFlow.first() }.single()
        rule.onNodeWithContentDescription(Strings.moreOptions + ": " + item.title).performClick()
        rule.onNodeWithText(Strings.htmlCodingFavorite).performClick()
        // Re-reads storage until the favourite flag is saved.
        until { runBlocking { storage.codeLibraryFlow.first() }.single().isFavorite }
        rule.onNodeWithContentDescription(Strings.close).performClick()

        // A second session starts empty; switching back shows the first one's messages.
        val first = current()
        rule.onNodeWithContentDescription(Strings.htmlCodingSessions).performClick()
        rule.onNodeWithText(Strings.htmlCodingNewChat).performClick()
        // Needs both a second session and a changed current id, so a session that exists but isn't
        // current yet doesn't pass.
        until { sessions().size == 2 && current().id != first.id }
        waitFor(matcher = hasText(Strings.htmlCodingWelcome))
        rule.onNodeWithContentDescription(Strings.htmlCodingSessions).performClick()
        rule.onNodeWithText(first.title!!).performClick()
        until { current().id == first.id }
        waitFor(matcher = hasText(REQUEST))

        // Saving the project into a folder that can't be written reports the failure and keeps the dialog; once
        // the folder can be written, the files are saved there.
        val folder = File(app.filesDir, "html_projects").apply { deleteRecursively(); writeText("in the way") }
        rule.onNodeWithContentDescription(Strings.moreOptions).performClick()
        rule.onNodeWithText(Strings.htmlCodingSaveProject).performClick()
        rule.onNodeWithText(Strings.htmlCodingInternalFolder).performClick()
        rule.onNodeWithText(Strings.btnSave).performClick()
        // htmlCodingSaveFailed with %s removed is the prefix the failure toast must start with.
        // The full toast text serves as the assertion message.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith(Strings.htmlCodingSaveFailed.replace("%s", "")))
        // Once the blocking file is deleted, the still-open dialog's Save is clicked again.
        folder.delete()
        rule.onNodeWithText(Strings.btnSave).performClick()
        // The project is expected in html_projects under the session's title.
        val saved = File(folder, first.title!!)
        assertEquals(Strings.htmlCodingSavedTo.replace("%s", saved.path), ShadowToast.getTextOfLatestToast())
        // The saved index.html must have the same text as the session's project file.
        assertEquals(File(current().projectFiles.single().path).readText(), File(saved, "index.html").readText())
        saved.deleteRecursively()

        // Export hands the files to the create-HTML-app flow, named after the session.
        rule.onNodeWithContentDescription(Strings.moreOptions).performClick()
        rule.onNodeWithText(Strings.htmlCodingExportProject).performClick()
        // Both the file name and the session title must show in the create flow.
        waitFor(matcher = hasText("index.html"))
        rule.onNodeWithText(first.title!!).assertExists()
    }

    @Test
    fun withoutAModelTheSettingsSheetOpensAndLeadsToTheAiSettings() {
        // Removing the key added in setUp leaves the screen with no model to use.
        runBlocking { AiConfigManager(app).deleteApiKey(key) }
        rule.onAllNodes(hasClickAction() and hasAnySibling(hasContentDescription(Strings.search))).onLast().performClick()
        rule.onNodeWithText(Strings.htmlCoding).performClick()
        rule.onNode(hasSetTextAction()).performTextInput(REQUEST)
        rule.onNodeWithContentDescription(Strings.htmlCodingSend).performClick()
        // The no-model message shows, and nothing is stored because no session was started.
        waitFor(matcher = hasText(Strings.htmlCodingNoModel))
        assertTrue(sessions().isEmpty())
        // The sheet's AI settings link must lead to a screen offering to add an API key.
        rule.onNodeWithText(Strings.aiSettings).performClick()
        waitFor(matcher = hasText(Strings.addApiKey))
    }

    private companion object {
        /**
         * Sent as the first message, used as the base of the second, and searched for after
         * switching back to the first session.
         */
        const val REQUEST = "A page about tea"
    }
}
