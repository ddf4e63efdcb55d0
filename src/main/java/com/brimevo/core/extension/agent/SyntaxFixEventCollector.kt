/*
 * Maps tool-chain events onto the caller's agent event collector and mirrors chain outcomes into
 * the engine's state. Tool starts are emitted and also recorded in the engine's working memory.
 * Tool completions are only emitted and are not written back to memory. ChainStarted and any
 * unmatched event produce nothing.
 */
package com.brimevo.core.extension.agent

import kotlinx.coroutines.flow.FlowCollector

/**
 * Translates the ToolChainEvents seen in EnhancedAgentEngine.performSyntaxCheckAndAutoFix
 * into AgentStreamEvents and updates the engine state.
 */
internal class SyntaxFixEventCollector(
    private val collector: FlowCollector<AgentStreamEvent>,
    private val engine: EnhancedAgentEngine
) : FlowCollector<ToolChainEvent> {
    override suspend fun emit(value: ToolChainEvent) {
        when (value) {
            is ToolChainEvent.ChainStarted -> {
                // 链开始，不发送事件
            }

            is ToolChainEvent.ToolStarted -> {
                // The tool is marked EXECUTING before it is emitted, so listeners see it as
                // running.
                val toolInfo = ToolCallInfo.fromRequest(value.request)
                    .copy(status = ToolStatus.EXECUTING)
                collector.emit(AgentStreamEvent.ToolStart(toolInfo))
                engine.workingMemory.recordToolCall(toolInfo)
            }

            is ToolChainEvent.ToolCompleted -> {
                // This info is built only from the result, not from the start info, and the
                // success flag picks SUCCESS or FAILED.
                val toolInfo = ToolCallInfo(
                    toolName = value.result.toolName,
                    status = if (value.result.success) ToolStatus.SUCCESS else ToolStatus.FAILED,
                    result = value.result.result,
                    error = value.result.error,
                    executionTimeMs = value.result.executionTimeMs,
                    callId = value.result.callId
                )
                collector.emit(AgentStreamEvent.ToolComplete(toolInfo))
            }

            is ToolChainEvent.ChainCompleted -> {
                collector.emit(AgentStreamEvent.StateChange(AgentState.COMPLETED))
                engine._currentState.value = AgentState.COMPLETED
            }

            is ToolChainEvent.ChainFailed -> {
                // The order matters: the state-change event goes first, then the engine state is
                // set, then a recoverable error follows, carrying the chain's message and the code
                // TOOL_CHAIN_FAILED.
                collector.emit(AgentStreamEvent.StateChange(AgentState.ERROR))
                engine._currentState.value = AgentState.ERROR
                collector.emit(
                    AgentStreamEvent.Error(
                        message = value.error,
                        code = "TOOL_CHAIN_FAILED",
                        isRecoverable = true
                    )
                )
            }

            else -> {
                // Other events are ignored
            }
        }
    }
}
