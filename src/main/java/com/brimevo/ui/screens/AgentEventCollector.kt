/*
 * Turns a stream of agent events into Compose state for the agent screen. Each event is matched by
 * type and either appended to the thought or tool-result list, stored as the generated module, or
 * stored as the error message. Other event types are ignored.
 */
package com.brimevo.ui.screens

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState

import com.brimevo.core.extension.agent.AgentEvent
import com.brimevo.core.extension.agent.AgentThought
import com.brimevo.core.extension.agent.GeneratedModuleData
import com.brimevo.core.extension.agent.ToolCallResult

import kotlinx.coroutines.flow.FlowCollector

/**
 * Agent事件收集器
 */
internal class AgentEventCollector(
    private val listState: LazyListState,
    private val thoughts: MutableState<List<AgentThought>>,
    private val generatedModule: MutableState<GeneratedModuleData?>,
    private val toolResults: MutableState<List<ToolCallResult>>,
    private val errorMessage: MutableState<String?>
) : FlowCollector<AgentEvent> {
    
    override suspend fun emit(value: AgentEvent) {
        when (value) {
            is AgentEvent.Thought -> {
                // The list is replaced, not mutated, so the state sees a new value: with 2
                // thoughts stored, the next one yields a new 3-element list.
                thoughts.value = thoughts.value + value.thought
            }
            is AgentEvent.ModuleGenerated -> {
                generatedModule.value = value.module
            }
            is AgentEvent.ToolResult -> {
                toolResults.value = toolResults.value + value.result
            }
            is AgentEvent.Completed -> {
                // Completed also carries a module and overwrites any earlier ModuleGenerated
                // value.
                generatedModule.value = value.module
            }
            is AgentEvent.Error -> {
                errorMessage.value = value.message
            }
            else -> {}
        }
        
        // 滚动到最后一条思考
        if (thoughts.value.isNotEmpty()) {
            // This runs after every event: 3 thoughts scroll to index 2. emit suspends until the
            // animation ends, so the next event waits for it.
            listState.animateScrollToItem(thoughts.value.size - 1)
        }
    }
}
