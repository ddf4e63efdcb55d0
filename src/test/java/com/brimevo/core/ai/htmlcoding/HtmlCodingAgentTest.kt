/*
 * Tests the HTML coding agent in two layers. First, HtmlCodingToolSystem parses tool calls written
 * as text and runs them against project files kept by ProjectFileManager. Second, a full
 * generation goes through AiGenerationService to the AiProviderStub server and ends with stored
 * files, messages, a library item and a checkpoint. Files, storage and API keys live in the real
 * app context, so cleanUp after each test deletes the library items, session, files and the
 * agent-key entry tied to sessionId.
 */
package com.brimevo.core.ai.htmlcoding

import AiProviderStub
import androidx.test.core.app.ApplicationProvider
import com.brimevo.core.ai.AiConfigManager
import com.brimevo.core.ai.AiGenerationService
import com.brimevo.data.model.AiModel
import com.brimevo.data.model.AiProvider
import com.brimevo.data.model.ApiKeyConfig
import com.brimevo.data.model.SavedModel
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.flow.transformWhile
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HtmlCodingAgentTest {
    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()
    private val files = ProjectFileManager(context)
    private val tools = HtmlCodingToolSystem(files)
    private val storage = HtmlCodingStorage(context)
    /**
     * This is a var because the generation test replaces it with the id of the session it creates,
     * which cleanUp then removes.
     */
    private var sessionId = "agent-test"

    @After
    fun cleanUp() = runBlocking {
        storage.getCodeLibrary().filter { it.sessionId == sessionId }.forEach { storage.deleteCodeLibraryItem(it.id) }
        storage.deleteSession(sessionId)
        files.deleteSessionFiles(sessionId)
        AiConfigManager(context).deleteApiKey("agent-key")
    }

    @Test
    fun textToolCallsAreParsedAndRun() {
        // Four blocks: write_file with object arguments, malformed JSON, read_code with arguments
        // as a JSON-encoded string, and an unknown tool name.
        val text = """Writing the page.
<tool_call>{"name": "write_file", "arguments": {"filename": "index.html", "content": "<p>one</p>\n<p>two</p>"}}</tool_call>
<tool_call>{not json}</tool_call>
<tool_call>{"name": "read_code", "arguments": "{\"startLine\": 2, \"endLine\": 9}"}</tool_call>
<tool_call>{"name": "delete_everything"}</tool_call>"""
        val calls = tools.parseToolCallsFromText(text)
        // The malformed block is dropped, the rest keep their order, and both argument forms are
        // accepted.
        assertEquals(listOf("write_file", "read_code", "delete_everything"), calls.map { it.name })
        val results = calls.map { tools.executeTool(sessionId, it) }
        // The unknown tool does not throw. It returns success false with output starting with
        // ERROR:.
        assertEquals(listOf(true, true, false), results.map { it.success })
        assertEquals(1, results[0].fileInfo!!.version)
        assertEquals("2: <p>two</p>", results[1].output)
        assertTrue(results[2].output.startsWith("ERROR:"))
        tools.executeTool(sessionId, calls[0])
        // Writing index.html a second time creates version 2, and the file list then holds two
        // entries with versions 2 and 1.
        assertEquals(listOf(2, 1), files.getFileList(sessionId).map { it.version })
        // A filename that climbs out of the session folder with .. is refused with an ERROR:
        // output.
        assertTrue(tools.executeTool(sessionId, HtmlCodingToolSystem.ToolCall("x", "write_file", """{"filename": "../x.html", "content": "x"}""")).output.startsWith("ERROR:"))
    }

    /** A native tool call from the stand-in provider writes index.html; the service publishes the run and stores the reply. */
    @Test
    fun aGenerationWritesIndexHtmlThroughTheService() = runBlocking {
        // The server takes a free port and is stopped in finally, even when an assertion fails.
        val stub = AiProviderStub.start(0)
        try {
            val config = AiConfigManager(context)
            // The key's base URL points the CUSTOM provider at the local server on the port it
            // actually bound.
            config.addApiKey(ApiKeyConfig("agent-key", AiProvider.CUSTOM, "k", customBaseUrl = "http://127.0.0.1:${stub.address.port}"))
            val model = SavedModel(AiModel("stub-chat", "stub-chat", AiProvider.CUSTOM), "agent-key")
            // sessionId is updated so that cleanUp deletes this session and its files.
            val session = storage.createSession().also { sessionId = it.id }
            val ask = HtmlCodingMessage(role = MessageRole.USER, content = "A clock page")
            storage.saveSession(session.copy(messages = listOf(ask)))

            // Robolectric creates the service, and its LocalBinder from onBind gives direct access
            // to the instance.
            val service = (Robolectric.buildService(AiGenerationService::class.java).create().get().onBind(null) as AiGenerationService.LocalBinder).getService()
            // UNDISPATCHED starts collecting right away, so the collector is subscribed before
            // startGeneration runs and can see Started. transformWhile emits the terminal
            // Completed or Error event and then stops, which lets toList finish.
            val events = async(start = CoroutineStart.UNDISPATCHED) {
                service.eventFlow.transformWhile { emit(it); it !is HtmlAgentEvent.Completed && it !is HtmlAgentEvent.Error }.toList()
            }
            service.startGeneration("A clock page", null, SessionConfig(), model, session.id)
            // The timeout turns a missing terminal event into a failure instead of a hung test.
            val all = withTimeout(30_000) { events.await() }

            val done = all.last() as HtmlAgentEvent.Completed
            assertTrue(all.first() is HtmlAgentEvent.Started)
            assertTrue(all.any { it is HtmlAgentEvent.ThinkingContent })
            assertEquals("write_file", all.filterIsInstance<HtmlAgentEvent.ToolCalling>().single().toolName)
            assertTrue(all.filterIsInstance<HtmlAgentEvent.ToolCompleted>().single().result.startsWith("Wrote index.html"))
            assertTrue("<h1>A clock page</h1>" in files.readFile(session.id, "index.html")!!)
            assertEquals(listOf("index.html"), done.session.projectFiles.map { it.name })
            // The stored session starts with the original ask followed by the assistant message
            // that the completed session holds at index 1.
            assertEquals(listOf(ask, done.session.messages[1]), storage.getSession(session.id)!!.messages.take(2))
            assertEquals(MessageRole.ASSISTANT, done.session.messages.last().role)
            // The final text equals all Token texts joined in order.
            assertEquals(all.filterIsInstance<HtmlAgentEvent.Token>().joinToString("") { it.text }, done.textContent)
            val item = storage.getCodeLibrary().single { it.sessionId == session.id }
            assertEquals(listOf("index.html"), item.files.map { it.name })
            // The single checkpoint holds only the ask, so it was taken before the reply was
            // stored.
            assertEquals(listOf(ask), storage.getSessionCheckpoints(session.id).single().messages)
        } finally {
            stub.stop(0)
        }
    }
}
