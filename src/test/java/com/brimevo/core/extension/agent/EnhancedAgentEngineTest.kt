/*
 * Drives EnhancedAgentEngine against a local HTTP server from AiProviderStub. The server starts on
 * a free port before each test and stops after it, and the API key points its custom base URL
 * there. The tests check that a tool chain stops at the first failed tool, and that a syntax error
 * leads to a fix round whose request names the error line. They also check that a described module
 * is streamed, checked and storable in ExtensionManager, and how parseModule reads a reply's JSON,
 * JavaScript and CSS blocks.
 */
package com.brimevo.core.extension.agent

import AiProviderStub
import androidx.test.core.app.ApplicationProvider
import com.brimevo.core.extension.ExtensionManager
import com.brimevo.core.extension.ModuleCategory
import com.brimevo.data.model.AiModel
import com.brimevo.data.model.AiProvider
import com.brimevo.data.model.ApiKeyConfig
import com.brimevo.data.model.SavedModel
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EnhancedAgentEngineTest {
    private lateinit var stub: HttpServer
    private val engine = EnhancedAgentEngine()
    /**
     * A getter, since the port is known only after startStub binds the server to port 0.
     */
    private val key get() = ApiKeyConfig(id = "stub", provider = AiProvider.CUSTOM, apiKey = "k", customBaseUrl = "http://127.0.0.1:${stub.address.port}")
    private val model = SavedModel(AiModel("stub-chat", "stub-chat", AiProvider.CUSTOM), "stub")

    @Before
    fun startStub() { stub = AiProviderStub.start(0) }

    @After
    fun stopStub() = stub.stop(0)

    @Test
    fun toolChainStopsAtTheFirstFailedToolAndWorkingMemoryKeepsWhatRan() = runBlocking {
        // Three SYNTAX_CHECK calls with the middle one broken, so the chain must stop before the
        // third.
        val tools = listOf("var a = 1;", "var b = ;", "var c = 3;").map { ToolCallRequest(EnhancedAgentEngine.SYNTAX_CHECK, mapOf("code" to it)) }
        val events = engine.executeToolChain(tools).toList()

        // Only the first two tools start. The third never runs.
        assertEquals(tools.take(2).map { it.callId }, events.filterIsInstance<AgentStreamEvent.ToolStart>().map { it.toolInfo.callId })
        assertEquals(listOf(ToolStatus.SUCCESS, ToolStatus.FAILED), events.filterIsInstance<AgentStreamEvent.ToolComplete>().map { it.toolInfo.status })
        // The chain must end with an Error event, and its message must contain the checker's error
        // text.
        val error = events.last() as AgentStreamEvent.Error
        assertTrue(error.message, error.message.contains("第 1 行"))
        // workingMemory keeps the two calls that ran, with their outcomes, and nothing for the one
        // that never started.
        assertEquals(listOf(ToolStatus.SUCCESS, ToolStatus.FAILED), engine.workingMemory.toolCalls.map { it.status })
    }

    @Test
    fun syntaxCheckFindsAMadeErrorAndAFixRoundSendsTheErrorLinesToTheAi() = runBlocking {
        // The code's second line holds an unclosed expression, so the first check fails there.
        val broken = GeneratedModuleData("Zoom", "zoom", "🔍", ModuleCategory.FUNCTION_ENHANCE, "var scale = 1.5;\ndocument.body.style.zoom = (;")
        val events = mutableListOf<AgentStreamEvent>()
        // Events go to a FlowCollector that appends them to a list. The !! fails the test if no
        // fixed module comes back.
        val fixed = engine.performSyntaxCheckAndAutoFix(broken, key, model, FlowCollector { events += it })!!

        val checks = events.filterIsInstance<AgentStreamEvent.ToolComplete>().map { it.toolInfo }
        // Two checks ran: the original code fails and the code from the fix round passes.
        assertEquals(listOf(ToolStatus.FAILED, ToolStatus.SUCCESS), checks.map { it.status })
        // The error text starts with an indented dash item for the broken line.
        assertTrue(checks[0].error, checks[0].error!!.startsWith("  - 第 2 行: "))
        assertTrue(events.contains(AgentStreamEvent.StateChange(AgentState.FIXING)))
        assertTrue(events.any { it is AgentStreamEvent.Thinking })
        // The stand-in's script carries the fix request, which named the error line.
        assertTrue(fixed.code, fixed.code.contains("第 2 行"))
        // The returned code is checked again directly and must give no errors.
        assertEquals(emptyList<CodeError>(), JsSyntaxChecker.check(fixed.code))
    }

    @Test
    fun aDescribedModuleIsStreamedCheckedAndSavedIntoExtensionManager() = runBlocking {
        val events = engine.developWithStream("Note on every page", ModuleCategory.STYLE_MODIFIER, key, model).toList()

        // The last Content event holds the reply accumulated so far, which must include a
        // javascript code fence.
        assertTrue((events.last { it is AgentStreamEvent.Content } as AgentStreamEvent.Content).accumulative.contains("```javascript"))
        assertEquals(ToolStatus.SUCCESS, events.filterIsInstance<AgentStreamEvent.ToolComplete>().single().toolInfo.status)
        val module = (events.last() as AgentStreamEvent.ModuleGenerated).module
        assertEquals(ModuleCategory.STYLE_MODIFIER, module.category)
        // The generated module takes the description passed in as its name.
        assertEquals("Note on every page", module.name)

        val manager = ExtensionManager.getInstance(ApplicationProvider.getApplicationContext())
        // addModule can hand out a different id, so the stored copy's id is used for lookup and
        // removal.
        val stored = manager.addModule(module.toExtensionModule())
        try {
            manager.reloadBuiltInModules()
            assertEquals(module.code, manager.getModule(stored.id)!!.code)
        } finally {
            manager.deleteModule(stored.id)
        }
    }

    @Test
    fun theRepliedCategoryCountsOnlyWhenAutoDetectingAndAReplyWithoutJavaScriptGivesNoModule() {
        // One reply with a json block of metadata and separate javascript and css blocks.
        val reply = "```json\n{\"name\": \"Ad hider\", \"icon\": \"🚫\", \"category\": \"CONTENT_FILTER\"}\n```\n" +
            "```javascript\nvar a = 1;\n```\n```css\n.ad { display: none }\n```"
        // With no category passed, the category comes from the reply's JSON.
        val auto = engine.parseModule(reply, "hide ads", null)!!
        assertEquals(listOf(ModuleCategory.CONTENT_FILTER, "Ad hider", "var a = 1;", ".ad { display: none }"), listOf(auto.category, auto.name, auto.code, auto.cssCode))
        // A category passed in takes precedence over the one in the reply.
        assertEquals(ModuleCategory.STYLE_MODIFIER, engine.parseModule(reply, "hide ads", ModuleCategory.STYLE_MODIFIER)!!.category)
        // A reply with no javascript block yields null.
        assertNull(engine.parseModule("```html\n<p>hi</p>\n```", "hide ads", null))
    }
}
