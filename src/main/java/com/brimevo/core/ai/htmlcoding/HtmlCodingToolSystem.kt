package com.brimevo.core.ai.htmlcoding

import com.brimevo.core.ai.AiApiClient
import com.brimevo.core.ai.ToolCallInfo
import com.brimevo.data.model.ApiKeyConfig
import com.brimevo.data.model.SavedModel
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import kotlin.jvm.internal.Ref

/**
 * HTML 编程 Agent：让模型通过工具读写会话的项目文件，直到模型不再调用工具。
 * 工具调用可以是接口原生的，也可以是回复文本中的 <tool_call>{json}</tool_call>。
 */
class HtmlCodingToolSystem(
    private val fileManager: ProjectFileManager,
    internal val aiClient: AiApiClient = AiApiClient(),
    private val maxIterations: Int = 8,
) {
    /** One tool: [parameters] maps each parameter to (type, description); [required] lists the required ones. */
    class Tool(
        val name: String,
        val description: String,
        val parameters: Map<String, Map<String, Any>>,
        val required: List<String> = emptyList(),
    ) {
        fun toOpenAIFormat(): Map<String, Any> = mapOf(
            "type" to "function",
            "function" to mapOf(
                "name" to name, "description" to description,
                "parameters" to mapOf("type" to "object", "properties" to parameters, "required" to required)
            )
        )
    }

    data class ToolCall(val id: String, val name: String, val arguments: String)

    val tools: List<Tool> = listOf(
        Tool(
            "write_file", "Create or overwrite a project file with its complete content (a new version is kept).",
            mapOf(
                "filename" to mapOf("type" to "string", "description" to "File name, e.g. index.html, style.css, script.js", "default" to "index.html"),
                "content" to mapOf("type" to "string", "description" to "The complete file content")
            ),
            listOf("filename", "content")
        ),
        Tool(
            "read_code", "Read lines of a project file (1-based, inclusive).",
            mapOf(
                "filename" to mapOf("type" to "string", "description" to "File name", "default" to "index.html"),
                "startLine" to mapOf("type" to "integer", "description" to "First line"),
                "endLine" to mapOf("type" to "integer", "description" to "Last line")
            )
        ),
        Tool("list_files", "List the project files with their sizes and versions.", emptyMap()),
    )

    /** Tool calls written in the reply text as <tool_call>{"name": ..., "arguments": {...}}</tool_call>. */
    fun parseToolCallsFromText(text: String): List<ToolCall> =
        Regex("<tool_call>([\\s\\S]*?)</tool_call>").findAll(text).mapIndexedNotNull { index, match ->
            runCatching {
                val json = JsonParser.parseString(match.groupValues[1].trim()).asJsonObject
                val args = json.get("arguments") ?: json.get("parameters")
                ToolCall(
                    "text_call_$index", json.get("name").asString,
                    when {
                        args == null || args.isJsonNull -> "{}"
                        args.isJsonPrimitive -> args.asString
                        else -> args.toString()
                    }
                )
            }.getOrNull()
        }.toList()

    /** Runs a tool against the session's project files; failures come back as "ERROR: ..." output. */
    fun executeTool(sessionId: String, call: ToolCall): ToolExecutionResult = try {
        val args = runCatching { JsonParser.parseString(call.arguments).asJsonObject }.getOrElse { JsonObject() }
        fun str(name: String) = args.get(name)?.takeIf { it.isJsonPrimitive }?.asString
        when (call.name) {
            "write_file" -> {
                val content = str("content") ?: throw IllegalArgumentException("content is required")
                val (info, _) = fileManager.writeFile(sessionId, str("filename") ?: "index.html", content)
                ToolExecutionResult(call.id, call.name, true, "Wrote ${info.name} (version ${info.version}, ${content.lines().size} lines)", info)
            }
            "read_code" -> {
                val name = str("filename") ?: "index.html"
                val lines = (fileManager.readFile(sessionId, name) ?: throw IllegalArgumentException("$name not found")).lines()
                val start = (str("startLine")?.toIntOrNull() ?: 1).coerceIn(1, lines.size)
                val end = (str("endLine")?.toIntOrNull() ?: lines.size).coerceIn(start, lines.size)
                ToolExecutionResult(call.id, call.name, true, (start..end).joinToString("\n") { "$it: ${lines[it - 1]}" })
            }
            "list_files" -> ToolExecutionResult(call.id, call.name, true,
                fileManager.getLatestFiles(sessionId).joinToString("\n") { "${it.name} (${it.size} bytes, version ${it.version})" }.ifEmpty { "No files yet" })
            else -> throw IllegalArgumentException("Unknown tool ${call.name}")
        }
    } catch (e: Exception) {
        ToolExecutionResult(call.id, call.name, false, "ERROR: ${e.message}")
    }

    /**
     * Runs the agent for the session, whose last message is the user's request. Ends with
     * Completed, whose session holds the assistant's reply and the latest project files, or Error.
     */
    fun run(apiKey: ApiKeyConfig, model: SavedModel, session: HtmlCodingSession, currentHtml: String? = null): Flow<HtmlAgentEvent> = flow {
        emit(HtmlAgentEvent.StateChange(HtmlAgentState.GENERATING))
        val messages = mutableListOf<Map<String, Any>>(mapOf("role" to "system", "content" to systemPrompt(session.config, currentHtml)))
        session.messages.forEach { messages += mapOf("role" to if (it.role == MessageRole.USER) "user" else "assistant", "content" to it.content) }
        val reply = StringBuilder()
        val thinking = StringBuilder()
        val allCalls = mutableListOf<ToolCallInfo>()
        try {
            for (iteration in 0 until maxIterations) {
                val content = StringBuilder()
                val calls = mutableListOf<ToolCall>()
                streamChatRound(apiKey, model, messages, content, AgentEventCollector(this, thinking), Ref.ObjectRef(), Ref.ObjectRef(),
                    StringBuilder(), calls, Ref.BooleanRef())
                // Without native calls, the text may carry <tool_call> blocks (the fallback).
                if (calls.isEmpty()) calls += parseToolCallsFromText(content.toString())
                val text = content.toString().replace(Regex("<tool_call>[\\s\\S]*?</tool_call>"), "").trim()
                if (text.isNotEmpty()) reply.append(if (reply.isEmpty()) "" else "\n\n").append(text)
                if (calls.isEmpty()) break
                // Only role and content reach the API, so native calls are kept in the text form.
                val native = if ("<tool_call>" in content) "" else calls.joinToString("") {
                    "\n<tool_call>{\"name\": \"${it.name}\", \"arguments\": ${it.arguments}}</tool_call>"
                }
                messages += mapOf("role" to "assistant", "content" to content.toString() + native)
                val results = calls.map { call ->
                    allCalls += ToolCallInfo(call.id, call.name, call.arguments)
                    executeTool(session.id, call).also { result ->
                        emit(HtmlAgentEvent.ToolExecuted(result))
                        result.fileInfo?.let { info ->
                            emit(HtmlAgentEvent.FileCreated(info, info.version > 1))
                            if (info.type == ProjectFileType.HTML) emit(HtmlAgentEvent.AutoPreview(info.readContent()))
                        }
                    }
                }
                messages += mapOf("role" to "user", "content" to results.joinToString("\n") {
                    "<tool_result name=\"${it.toolName}\">${it.output}</tool_result>"
                })
            }
            val files = fileManager.getLatestFiles(session.id)
            val html = files.firstOrNull { it.name == "index.html" }?.readContent()
                ?: extractCodeBlocks(reply.toString()).firstOrNull { it.language == "html" }?.content
            if (html != null) emit(HtmlAgentEvent.HtmlComplete(html))
            val assistant = HtmlCodingMessage(
                role = MessageRole.ASSISTANT, content = reply.toString(), thinking = thinking.toString().ifEmpty { null },
                codeBlocks = extractCodeBlocks(reply.toString())
            )
            emit(HtmlAgentEvent.StateChange(HtmlAgentState.COMPLETED))
            emit(HtmlAgentEvent.Completed(reply.toString(), allCalls,
                session.copy(messages = session.messages + assistant, projectFiles = files, updatedAt = System.currentTimeMillis())))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            emit(HtmlAgentEvent.StateChange(HtmlAgentState.ERROR))
            emit(HtmlAgentEvent.Error(e.message ?: e.javaClass.simpleName, session.copy(projectFiles = fileManager.getLatestFiles(session.id))))
        }
    }

    private fun systemPrompt(config: SessionConfig, currentHtml: String?): String = buildString {
        append(buildSystemPrompt())
        append("\n\nWrite complete, working files with write_file; the entry page is index.html.")
        config.rules.filter { it.isNotBlank() }.forEach { append("\n- ").append(it) }
        if (!currentHtml.isNullOrBlank()) append("\n\nThe current page:\n```html\n").append(currentHtml).append("\n```")
    }

    /** Turns a round's stream events into agent events. */
    private class AgentEventCollector(
        private val out: FlowCollector<HtmlAgentEvent>,
        private val thinking: StringBuilder,
    ) : FlowCollector<AgentEvent> {
        private var seen = 0

        override suspend fun emit(value: AgentEvent) {
            when (value) {
                is AgentEvent.Content -> out.emit(HtmlAgentEvent.TextDelta(value.delta, value.accumulated))
                is AgentEvent.Thinking -> {
                    // accumulated is this round's thinking so far; the builder keeps all rounds'.
                    val delta = value.accumulated.substring(seen.coerceAtMost(value.accumulated.length))
                    seen = value.accumulated.length
                    thinking.append(delta)
                    out.emit(HtmlAgentEvent.ThinkingDelta(delta, thinking.toString()))
                }
                is AgentEvent.ToolCallStart -> out.emit(HtmlAgentEvent.ToolCallStart(value.toolName, value.toolCallId))
                is AgentEvent.ToolArgumentsStreaming -> if (value.toolName == "write_file") out.emit(HtmlAgentEvent.CodeDelta(value.delta, value.accumulated))
                is AgentEvent.ToolCallComplete -> {}
            }
        }
    }
}
