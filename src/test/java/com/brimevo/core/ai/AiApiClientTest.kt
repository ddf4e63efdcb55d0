/*
 * Runs AiApiClient against the HTTP server that AiProviderStub starts on a free port, once per
 * test class. The same stream assertions run for each ApiFormat, covering plain chat and tool
 * calling. Further tests cover model listing and errors from testConnection, a port with nothing
 * listening, and icon generation that must return base64 PNG data. The key helper points every
 * config at that server unless another URL is given.
 */
package com.brimevo.core.ai

import AiProviderStub
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import com.brimevo.data.model.AiModel
import com.brimevo.data.model.AiProvider
import com.brimevo.data.model.ApiFormat
import com.brimevo.data.model.ApiKeyConfig
import com.brimevo.data.model.SavedModel
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.ServerSocket
import java.util.Base64
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AiApiClientTest {
    private val client = AiApiClient()

    /**
     * The id is the format's name and the provider is CUSTOM. baseUrl is lateinit, so this must
     * only run after startStub.
     */
    private fun key(format: ApiFormat, apiKey: String = "k-$format", url: String = baseUrl) =
        ApiKeyConfig(id = "$format", provider = AiProvider.CUSTOM, apiKey = apiKey, customBaseUrl = url, apiFormat = format)

    private val model = AiModel("stub-chat", "stub-chat", AiProvider.CUSTOM)
    /**
     * An OpenAI-style function definition for write_file with two string parameters, path and
     * content.
     */
    private val tool = mapOf("type" to "function", "function" to mapOf("name" to "write_file", "description" to "Writes a file",
        "parameters" to mapOf("type" to "object", "properties" to mapOf("path" to mapOf("type" to "string"), "content" to mapOf("type" to "string")))))
    private val page = "<h1>A clock page</h1>"

    /** The plain stream carries thinking and the page built from the user message; the tool stream calls the offered tool. */
    private fun assertStreams(format: ApiFormat) = runBlocking {
        val messages = listOf(mapOf("role" to "system", "content" to "You write HTML."), mapOf("role" to "user", "content" to "A clock page"))
        val events = client.chatStream(key(format), model, messages).toList()
        // The assertions expect the server to echo the user message into its thinking output and
        // to build the page from it. Done must carry the same text as the accumulated value of the
        // last Content event.
        assertEquals(StreamEvent.Started, events.first())
        assertTrue(events.any { it is StreamEvent.Thinking && "A clock page" in it.content })
        val done = events.last() as StreamEvent.Done
        assertEquals(done.fullContent, events.filterIsInstance<StreamEvent.Content>().last().accumulated)
        assertTrue(done.fullContent, page in done.fullContent)

        val toolEvents = client.chatStreamWithTools(key(format), model, messages, listOf(tool)).toList()
        // Exactly one tool call must start and complete. Its arguments arrive as a JSON string
        // whose path is the user message and whose content contains the page.
        assertEquals("write_file", toolEvents.filterIsInstance<ToolStreamEvent.ToolCallStart>().single().toolName)
        val call = toolEvents.filterIsInstance<ToolStreamEvent.ToolCallComplete>().single()
        val args = JsonParser.parseString(call.arguments).asJsonObject
        assertEquals("A clock page", args["path"].asString)
        assertTrue(page in args["content"].asString)
        assertEquals(ToolStreamEvent.Done, toolEvents.last())
    }

    @Test
    fun openAiCompatibleStreams() = assertStreams(ApiFormat.OPENAI_COMPATIBLE)

    @Test
    fun anthropicStreams() = assertStreams(ApiFormat.ANTHROPIC)

    @Test
    fun geminiStreams() = assertStreams(ApiFormat.GOOGLE_GEMINI)

    @Test
    fun connectionTestListsModelsAndReportsRefusals() = runBlocking {
        // Every ApiFormat entry must list stub-chat, so adding a format requires the server to
        // answer its model-list request.
        ApiFormat.entries.forEach { format ->
            assertTrue(client.testConnection(key(format)).getOrThrow().any { it.id == "stub-chat" })
        }
        // An empty key must fail with a message that contains both the status 401 and the server's
        // "Missing API key" text.
        val refused = client.testConnection(key(ApiFormat.ANTHROPIC, apiKey = "")).exceptionOrNull()?.message.orEmpty()
        assertTrue(refused, "401" in refused && "Missing API key" in refused)
        // ServerSocket(0) reserves a free port and closes it at once, so nothing listens there.
        // testConnection fails, and chatStream reports the failure as a final Error event instead
        // of throwing.
        val deadUrl = "http://127.0.0.1:" + ServerSocket(0).use { it.localPort }
        assertTrue(client.testConnection(key(ApiFormat.OPENAI_COMPATIBLE, url = deadUrl)).isFailure)
        val events = client.chatStream(key(ApiFormat.OPENAI_COMPATIBLE, url = deadUrl), model, listOf(mapOf("role" to "user", "content" to "x"))).toList()
        assertTrue(events.last() is StreamEvent.Error)
    }

    @Test
    fun iconsAreGeneratedAsPngs() = runBlocking {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val reference = File(context.filesDir, "ref.png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        listOf(ApiFormat.OPENAI_COMPATIBLE to emptyList(), ApiFormat.GOOGLE_GEMINI to listOf(Uri.fromFile(reference).toString())).forEach { (format, refs) ->
            val saved = SavedModel(AiModel("stub-image", "stub-image", AiProvider.CUSTOM), format.name)
            val base64 = client.generateAppIcon(context, "a red clock", refs, key(format), saved).getOrThrow()
            // Bytes 1 to 3 of any PNG signature are the ASCII letters PNG, which confirms the
            // decoded data is a PNG.
            assertEquals("PNG", String(Base64.getDecoder().decode(base64), 1, 3))
        }
        // Icon generation with the Anthropic format must return a failure, not throw.
        assertTrue(client.generateAppIcon(context, "x", emptyList(), key(ApiFormat.ANTHROPIC), SavedModel(model, "a")).isFailure)
    }

    companion object {
        private lateinit var server: HttpServer
        private lateinit var baseUrl: String

        @BeforeClass @JvmStatic
        fun startStub() {
            // Port 0 lets the OS choose the port. baseUrl is built from the port the server
            // actually bound.
            server = AiProviderStub.start(0)
            baseUrl = "http://127.0.0.1:${server.address.port}"
        }

        @AfterClass @JvmStatic
        fun stopStub() = server.stop(0)
    }
}
