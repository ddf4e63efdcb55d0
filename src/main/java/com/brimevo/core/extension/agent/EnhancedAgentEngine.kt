/*
 * Builds an extension module from a chat with an AI model and makes sure its JavaScript parses.
 * developWithStream streams one round, and parseModule turns the reply's blocks into a
 * GeneratedModuleData. performSyntaxCheckAndAutoFix then runs the syntax tool through toolChain;
 * while errors remain, it streams a fix round and checks again. All progress goes out through one
 * FlowCollector, and setState keeps currentState in step with the StateChange events.
 */
package com.brimevo.core.extension.agent

import com.brimevo.core.ai.AiApiClient
import com.brimevo.core.extension.ModuleCategory
import com.brimevo.core.i18n.Strings
import com.brimevo.data.model.ApiKeyConfig
import com.brimevo.data.model.SavedModel
import com.google.gson.JsonParser
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onEach
import kotlin.jvm.internal.Ref
import org.mozilla.javascript.CompilerEnvirons
import org.mozilla.javascript.Context
import org.mozilla.javascript.ErrorReporter
import org.mozilla.javascript.EvaluatorException
import org.mozilla.javascript.Parser

/**
 * 扩展模块开发 Agent：流式对话生成模块（developWithStream），用工具链检查代码（executeToolChain），
 * 语法错误时把错误交给 AI 修复，再检查（performSyntaxCheckAndAutoFix）。
 */
class EnhancedAgentEngine(internal val aiClient: AiApiClient = AiApiClient()) {
    val workingMemory = WorkingMemory()
    internal val toolExecutor = ModuleToolExecutor()
    /**
     * Writable within the module; other code reads it through currentState.
     */
    internal val _currentState = MutableStateFlow(AgentState.IDLE)
    val currentState: StateFlow<AgentState> = _currentState.asStateFlow()

    /** [history] holds the earlier turns of the conversation (role/content); [category] null lets the AI choose. */
    fun developWithStream(
        requirement: String,
        category: ModuleCategory?,
        apiKey: ApiKeyConfig,
        model: SavedModel,
        history: List<Map<String, String>> = emptyList()
    ): Flow<AgentStreamEvent> = flow {
        workingMemory.clear()
        setState(AgentState.THINKING)
        // Messages go in this order: system prompt, earlier turns, new requirement. A null result
        // means the failure was already emitted, so the flow just ends.
        val content = streamRound(apiKey, model, listOf(systemMessage(category)) + history + message("user", requirement)) ?: return@flow
        val module = parseModule(content, requirement, category)
        if (module == null) {
            setState(AgentState.ERROR)
            emit(AgentStreamEvent.Error(Strings.aiNoModuleCode, "NO_CODE", isRecoverable = true))
            return@flow
        }
        // ModuleGenerated is emitted only for code that passed the check; on null the failure
        // event is already out.
        performSyntaxCheckAndAutoFix(module, apiKey, model, this)?.let { emit(AgentStreamEvent.ModuleGenerated(it)) }
    }

    /** Runs [tools] one after another; the chain stops at the first failure. */
    fun executeToolChain(tools: List<ToolCallRequest>): Flow<AgentStreamEvent> = flow { runToolChain(tools, this) }

    /**
     * Checks the module's JavaScript; on errors, asks the AI for a fixed version with the error lines and checks
     * again, at most [maxRounds] times. Returns the module that passed, or null (the failure has been emitted).
     */
    suspend fun performSyntaxCheckAndAutoFix(
        module: GeneratedModuleData,
        apiKey: ApiKeyConfig,
        model: SavedModel,
        collector: FlowCollector<AgentStreamEvent>,
        maxRounds: Int = MAX_FIX_ROUNDS
    ): GeneratedModuleData? {
        var current = module
        // With maxRounds 2, rounds 0 to 2 give at most three checks and two fix requests. A
        // negative maxRounds makes the range empty, so the method returns null without any check.
        for (round in 0..maxRounds) {
            collector.setState(AgentState.SYNTAX_CHECKING)
            // The check's error lines come from the tool chain's failure, so the code is parsed once per round.
            var errors: String? = null
            toolChain(listOf(ToolCallRequest(SYNTAX_CHECK, mapOf("code" to current.code))))
                .onEach { if (it is ToolChainEvent.ChainFailed) errors = it.error }
                .collect(SyntaxFixEventCollector(collector, this))
            // errors stays null only when the chain completed, which means the code parsed.
            val errorLines = errors ?: return current
            // The last round only checks, so failing it gives up instead of asking for another
            // fix.
            if (round == maxRounds) return null
            collector.setState(AgentState.FIXING)
            val request = "The JavaScript below has syntax errors:\n" + errorLines +
                "\n\n```javascript\n${current.code}\n```\nReply with the whole fixed code in one ```javascript block."
            // The fix round sends only the system prompt and this request, without the
            // conversation history.
            val content = collector.streamRound(apiKey, model, listOf(systemMessage(current.category), message("user", request))) ?: return null
            // A reply with no javascript block keeps the old code, so the next round checks the
            // same code again and uses up a round.
            current = current.copy(code = codeBlock(content, "javascript", "js") ?: current.code)
        }
        return null
    }

    /** The tool chain as ToolChainEvents, stopping at the first failed tool. */
    private fun toolChain(tools: List<ToolCallRequest>): Flow<ToolChainEvent> = flow {
        // For an empty list this emits ChainStarted, then ChainCompleted. Otherwise each tool gets
        // ToolStarted and ToolCompleted, and the chain ends with either ChainCompleted or a single
        // ChainFailed.
        emit(ToolChainEvent.ChainStarted(tools))
        for (call in tools) {
            emit(ToolChainEvent.ToolStarted(call))
            val result = toolExecutor.execute(call)
            emit(ToolChainEvent.ToolCompleted(result))
            if (!result.success) {
                emit(ToolChainEvent.ChainFailed(result.error ?: call.toolName))
                return@flow
            }
        }
        emit(ToolChainEvent.ChainCompleted)
    }

    /** One streamed chat round; its content, or null after a failure, which is emitted. */
    private suspend fun FlowCollector<AgentStreamEvent>.streamRound(
        apiKey: ApiKeyConfig,
        model: SavedModel,
        messages: List<Map<String, String>>
    ): String? {
        val content = StringBuilder()
        return try {
            collectChatStream(apiKey, model, messages, StringBuilder(), this, content, Ref.BooleanRef())
            content.toString()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            setState(AgentState.ERROR)
            emit(AgentStreamEvent.Error(e.message ?: e.javaClass.simpleName, "STREAM_FAILED", isRecoverable = true))
            null
        }
    }

    /**
     * The state flow changes before the event is emitted, so a collector reacting to StateChange
     * already reads the new currentState.
     */
    private suspend fun FlowCollector<AgentStreamEvent>.setState(state: AgentState) {
        _currentState.value = state
        emit(AgentStreamEvent.StateChange(state))
    }

    private fun message(role: String, content: String) = mapOf("role" to role, "content" to content)

    /**
     * Asks for the blocks parseModule reads and names categories by their enum names, which
     * parseModule matches exactly. It also states the ES2015 level that JsSyntaxChecker parses.
     */
    private fun systemMessage(category: ModuleCategory?) = message("system", buildString {
        append("You write extension modules for a WebView browser app: JavaScript that runs in a web page, optionally with CSS.\n")
        append("Reply with a ```json block {\"name\", \"description\", \"icon\" (one emoji), \"category\"}, ")
        append("then the code in one ```javascript block, then CSS (if any) in one ```css block.\n")
        append("The JavaScript is checked by an ES2015 parser: use plain functions, no class, async or await.\n")
        append("Categories: ").append(ModuleCategory.entries.joinToString { it.name }).append(". ")
        append(if (category == null) "Choose the category that fits." else "The category is ${category.name}.")
    })

    /** The module from the reply's blocks; null when it holds no JavaScript. */
    internal fun parseModule(content: String, requirement: String, category: ModuleCategory?): GeneratedModuleData? {
        // Fence languages are compared in lower case, and javascript or js both count. The first
        // matching block wins; without one there is no module, which developWithStream reports as
        // NO_CODE.
        val code = codeBlock(content, "javascript", "js") ?: return null
        // Metadata that is missing, not valid JSON or not an object leaves meta null, so every
        // field falls back.
        val meta = codeBlock(content, "json")?.let { runCatching { JsonParser.parseString(it).asJsonObject }.getOrNull() }
        fun field(name: String) = meta?.get(name)?.takeIf { it.isJsonPrimitive }?.asString?.takeIf { it.isNotBlank() }
        // A category given by the caller wins over the AI's; a name that matches no entry exactly
        // gives FUNCTION_ENHANCE.
        val chosen = category ?: ModuleCategory.entries.find { it.name == field("category") } ?: ModuleCategory.FUNCTION_ENHANCE
        // The fallback name is the first line of the trimmed requirement, cut to 24 characters, so
        // "Hide ads on news sites" followed by more lines gives "Hide ads on news sites". A
        // missing css block gives empty CSS.
        return GeneratedModuleData(
            name = field("name") ?: requirement.trim().lineSequence().first().take(24),
            description = field("description") ?: requirement.trim(),
            icon = field("icon") ?: chosen.icon,
            category = chosen,
            code = code,
            cssCode = codeBlock(content, "css").orEmpty()
        )
    }

    /** The first fenced block in one of [languages]; its closing fence starts a line. */
    private fun codeBlock(text: String, vararg languages: String): String? =
        Regex("```([\\w-]*)[ \\t]*\\r?\\n([\\s\\S]*?)\\r?\\n```").findAll(text)
            .firstOrNull { it.groupValues[1].lowercase() in languages }?.groupValues?.get(2)?.trim()

    companion object {
        const val SYNTAX_CHECK = "syntax_check"
        // Two fix rounds allow up to three syntax checks per module.
        const val MAX_FIX_ROUNDS = 2
    }
}

/** The engine's tools: [EnhancedAgentEngine.SYNTAX_CHECK] parses the `code` argument as JavaScript. */
class ModuleToolExecutor {
    /**
     * Times the tool call; an unknown tool name gives a failed result with an Unknown tool message
     * rather than an exception.
     */
    suspend fun execute(call: ToolCallRequest): ToolCallResult {
        val start = System.currentTimeMillis()
        val outcome: Result<String> = when (call.toolName) {
            // A missing code argument is checked as empty code. The errors become one failure
            // message, one ErrorSummaryLine per error joined by newlines, which
            // performSyntaxCheckAndAutoFix puts into its fix request.
            EnhancedAgentEngine.SYNTAX_CHECK -> JsSyntaxChecker.check(call.arguments["code"].orEmpty()).let { errors ->
                if (errors.isEmpty()) Result.success(Strings.syntaxCheckPassed)
                else Result.failure(IllegalArgumentException(errors.joinToString("\n", transform = ErrorSummaryLine)))
            }
            else -> Result.failure(IllegalArgumentException("Unknown tool: ${call.toolName}"))
        }
        return ToolCallResult(
            call.toolName, outcome.isSuccess, outcome.getOrNull(), outcome.exceptionOrNull()?.message,
            System.currentTimeMillis() - start, call.callId
        )
    }
}

/** JavaScript syntax check with Mozilla Rhino's parser (ES2015 level). */
object JsSyntaxChecker {
    fun check(code: String): List<CodeError> {
        val errors = mutableListOf<CodeError>()
        val reporter = object : ErrorReporter {
            // Warnings are dropped; only errors count against the code.
            override fun warning(message: String?, sourceName: String?, line: Int, lineSource: String?, lineOffset: Int) = Unit
            override fun error(message: String?, sourceName: String?, line: Int, lineSource: String?, lineOffset: Int) {
                errors += CodeError(line, lineOffset, message.orEmpty())
            }
            override fun runtimeError(message: String?, sourceName: String?, line: Int, lineSource: String?, lineOffset: Int) =
                EvaluatorException(message, sourceName, line, lineSource, lineOffset)
        }
        val env = CompilerEnvirons().apply {
            // ES6 matches the ES2015 level the system prompt announces.
            languageVersion = Context.VERSION_ES6
            errorReporter = reporter
        }
        try {
            Parser(env, reporter).parse(code, "module.js", 1)
        } catch (e: EvaluatorException) {
            // The exception adds an error only when the reporter recorded none, so the same error
            // is not listed twice.
            if (errors.isEmpty()) errors += CodeError(e.lineNumber(), e.columnNumber(), e.details())
        }
        return errors
    }
}
