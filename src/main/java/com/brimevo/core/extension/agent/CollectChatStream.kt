/*
 * Drains one chat stream from aiClient and forwards its thinking and content as agent events,
 * while filling builders and a completion flag that the caller owns. Thinking deltas are appended,
 * so that builder keeps growing. The content builder is replaced each time with the stream's
 * accumulated text. Done only sets the flag, and Error aborts by throwing, which leaves the
 * builders holding whatever arrived before it.
 */
package com.brimevo.core.extension.agent

import android.util.Log
import com.brimevo.core.ai.StreamEvent
import com.brimevo.data.model.ApiKeyConfig
import com.brimevo.data.model.SavedModel
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

/**
 * Collects the AI client's chatStream Flow for one round of EnhancedAgentEngine, translating
 * StreamEvents into AgentStreamEvents and accumulating thinking / content.
 */
internal suspend fun EnhancedAgentEngine.collectChatStream(
    apiKey: ApiKeyConfig,
    selectedModel: SavedModel,
    messages: List<Map<String, String>>,
    thinkingBuilder: StringBuilder,
    collector: FlowCollector<AgentStreamEvent>,
    contentBuilder: StringBuilder,
    streamCompleted: Ref.BooleanRef
) {
    aiClient.chatStream(
        config = apiKey,
        model = selectedModel.model,
        messages = messages
    ).collect { event ->
        when (event) {
            is StreamEvent.Started -> {
                Log.d("EnhancedAgentEngine", "Stream started")
            }
            is StreamEvent.Thinking -> {
                // 累积推理内容
                thinkingBuilder.append(event.content)
                // accumulative carries the whole thinking text so far: after deltas "a" then "b",
                // it is "ab".
                collector.emit(
                    AgentStreamEvent.Thinking(
                        content = event.content,
                        accumulative = thinkingBuilder.toString()
                    )
                )
            }
            is StreamEvent.Content -> {
                // 实时发送内容增量
                contentBuilder.clear()
                // The builder is cleared before appending because event.accumulated already holds
                // the full text, and appending alone would duplicate earlier content.
                contentBuilder.append(event.accumulated)
                collector.emit(
                    AgentStreamEvent.Content(
                        content = event.delta,
                        accumulative = event.accumulated
                    )
                )
            }
            is StreamEvent.Done -> {
                // Only a Done event sets the flag, so if the flow ends without one, the flag keeps
                // the value the caller gave it.
                streamCompleted.element = true
                Log.d("EnhancedAgentEngine", "Stream done, content length: ${event.fullContent.length}")
            }
            is StreamEvent.Error -> {
                // Throwing stops collection of the flow and propagates to whoever called
                // collectChatStream.
                throw Exception(event.message)
            }
        }
    }
}
