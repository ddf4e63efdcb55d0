/*
 * Runs one streaming chat round with tool definitions and re-emits each provider stream event as
 * an AgentEvent on the collector. It also mutates caller-owned holders in place. assistantContent
 * keeps the full text so far, and tcId, tcName and tcArgs track the tool call being streamed.
 * completeToolCalls gathers finished calls, and streamCompleted is set on Done. A stream Error is
 * recovered by parsing the accumulated text for tool calls.
 */
package com.brimevo.core.ai.htmlcoding

import com.brimevo.core.ai.ToolStreamEvent
import com.brimevo.data.model.ApiKeyConfig
import com.brimevo.data.model.SavedModel
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

internal suspend fun HtmlCodingToolSystem.streamChatRound(
        apiKey: ApiKeyConfig, model: SavedModel,
        messages: List<Map<String, Any>>, assistantContent: StringBuilder,
        collector: FlowCollector<AgentEvent>,
        tcId: Ref.ObjectRef<String?>, tcName: Ref.ObjectRef<String?>,
        tcArgs: StringBuilder, completeToolCalls: MutableList<HtmlCodingToolSystem.ToolCall>,
        streamCompleted: Ref.BooleanRef
    ) {
        aiClient.chatStreamWithTools(
            config = apiKey, model = model.model,
            // Only role and content are forwarded to the API
            messages = messages.map {
                // The casts throw if a message lacks a String role or content.
                mapOf("role" to it["role"] as String, "content" to it["content"] as String)
            },
            tools = tools.map { it.toOpenAIFormat() }
        ).collect { event ->
            when (event) {
                is ToolStreamEvent.Started -> {}
                is ToolStreamEvent.TextDelta -> {
                    // The event's accumulated text already holds the whole response so far, so the
                    // builder is replaced instead of appended to.
                    assistantContent.clear()
                    assistantContent.append(event.accumulated)
                    collector.emit(AgentEvent.Content(event.delta, event.accumulated))
                }
                is ToolStreamEvent.ThinkingDelta -> {
                    collector.emit(AgentEvent.Thinking(event.accumulated))
                }
                is ToolStreamEvent.ToolCallStart -> {
                    // Starting a call resets tcArgs so that arguments from the previous call are
                    // not mixed in.
                    tcId.element = event.toolCallId
                    tcName.element = event.toolName
                    tcArgs.clear()
                    collector.emit(AgentEvent.ToolCallStart(event.toolName, event.toolCallId))
                }
                is ToolStreamEvent.ToolArgumentsDelta -> {
                    tcArgs.clear()
                    tcArgs.append(event.accumulated)
                    // tcName may still be null if argument deltas arrive before any ToolCallStart.
                    collector.emit(AgentEvent.ToolArgumentsStreaming(tcName.element, event.toolCallId, event.delta, event.accumulated))
                }
                is ToolStreamEvent.ToolCallComplete -> {
                    completeToolCalls.add(HtmlCodingToolSystem.ToolCall(event.toolCallId, event.toolName, event.arguments))
                    collector.emit(AgentEvent.ToolCallComplete(event.toolName, event.toolCallId, event.arguments))
                }
                is ToolStreamEvent.Done -> { streamCompleted.element = true }
                is ToolStreamEvent.Error -> {
                    // The error is thrown only when the text so far yields no parsable tool calls.
                    val parsed = parseToolCallsFromText(assistantContent.toString())
                    if (parsed.isNotEmpty()) { completeToolCalls.addAll(parsed) }
                    else { throw Exception(event.message) }
                }
            }
        }
    }
