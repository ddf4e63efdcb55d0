/*
 * Holds the data the module-development agent passes around: its phases, tool call requests and
 * results, the events it streams, and the module it generates. WorkingMemory locks on itself,
 * keeps calls in the order they were recorded and stores results by call id. It merges the two on
 * each read, so a call shows EXECUTING until its result is stored.
 */
package com.brimevo.core.extension.agent

import com.brimevo.core.extension.ExtensionModule
import com.brimevo.core.extension.ModuleCategory
import java.util.UUID

/** 模块开发 Agent 的阶段 */
enum class AgentState { IDLE, THINKING, SYNTAX_CHECKING, FIXING, COMPLETED, ERROR }

enum class ToolStatus { EXECUTING, SUCCESS, FAILED }

/** A call of one of the engine's tools (ModuleToolExecutor) with its arguments. */
data class ToolCallRequest(
    val toolName: String,
    val arguments: Map<String, String> = emptyMap(),
    val callId: String = UUID.randomUUID().toString()
)

/**
 * ModuleToolExecutor fills result with the output on success and error with the message on
 * failure, leaving the other null; callId ties it to its request.
 */
data class ToolCallResult(
    val toolName: String,
    val success: Boolean,
    val result: String?,
    val error: String?,
    val executionTimeMs: Long,
    val callId: String
)

/** A tool call as the screen shows it. */
data class ToolCallInfo(
    val toolName: String,
    val status: ToolStatus,
    val result: String? = null,
    val error: String? = null,
    val executionTimeMs: Long = 0,
    val callId: String
) {
    companion object {
        fun fromRequest(request: ToolCallRequest) = ToolCallInfo(request.toolName, ToolStatus.EXECUTING, callId = request.callId)

        /**
         * Keeps the tool name and call id of info and takes status, result, error and time from
         * result, even where those are null.
         */
        fun fromResult(info: ToolCallInfo, result: ToolCallResult) = info.copy(
            status = if (result.success) ToolStatus.SUCCESS else ToolStatus.FAILED,
            result = result.result, error = result.error, executionTimeMs = result.executionTimeMs
        )
    }
}

sealed class AgentStreamEvent {
    data class Thinking(val content: String, val accumulative: String) : AgentStreamEvent()
    data class Content(val content: String, val accumulative: String) : AgentStreamEvent()
    data class ToolStart(val toolInfo: ToolCallInfo) : AgentStreamEvent()
    data class ToolComplete(val toolInfo: ToolCallInfo) : AgentStreamEvent()
    data class StateChange(val state: AgentState) : AgentStreamEvent()
    /** The module, once its code has passed the syntax check. */
    data class ModuleGenerated(val module: GeneratedModuleData) : AgentStreamEvent()
    /**
     * code names the failure, such as NO_CODE or STREAM_FAILED from the engine; each error the
     * engine emits is marked recoverable.
     */
    data class Error(val message: String, val code: String? = null, val isRecoverable: Boolean) : AgentStreamEvent()
}

sealed class ToolChainEvent {
    data class ChainStarted(val tools: List<ToolCallRequest>) : ToolChainEvent()
    data class ToolStarted(val request: ToolCallRequest) : ToolChainEvent()
    data class ToolCompleted(val result: ToolCallResult) : ToolChainEvent()
    object ChainCompleted : ToolChainEvent()
    data class ChainFailed(val error: String) : ToolChainEvent()
}

/** A syntax error of the generated code (line from 1). */
data class CodeError(val line: Int, val column: Int, val message: String)

/** The tool calls of the current development run, in order. */
class WorkingMemory {
    private val calls = mutableListOf<ToolCallInfo>()
    private val results = mutableMapOf<String, ToolCallResult>()

    /**
     * Builds a new list on every read. A result whose call id was never recorded is left out, and
     * a later result for the same id replaces the earlier one.
     */
    val toolCalls: List<ToolCallInfo> get() = synchronized(this) { calls.map { c -> results[c.callId]?.let { ToolCallInfo.fromResult(c, it) } ?: c } }

    fun recordToolCall(info: ToolCallInfo) = synchronized(this) { calls += info }

    fun updateToolCallResult(callId: String, result: ToolCallResult) = synchronized(this) { results[callId] = result }

    fun clear() = synchronized(this) { calls.clear(); results.clear() }
}

/** A module the agent generated, before it is saved as an [ExtensionModule]. */
data class GeneratedModuleData(
    val name: String,
    val description: String,
    val icon: String,
    val category: ModuleCategory,
    val code: String,
    val cssCode: String = ""
) {
    /**
     * Other fields take ExtensionModule's defaults: a new random id, version 1.0.0, DOCUMENT_END,
     * and no URL rules, so it runs on every page.
     */
    fun toExtensionModule() = ExtensionModule(
        name = name, description = description, icon = icon, category = category, code = code, cssCode = cssCode, author = "AI"
    )
}
