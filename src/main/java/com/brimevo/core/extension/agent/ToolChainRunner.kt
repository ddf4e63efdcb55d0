package com.brimevo.core.extension.agent

import kotlinx.coroutines.flow.FlowCollector

/**
 * Tool-call chain runner (EnhancedAgentEngine.executeToolChain).
 *
 * Executes the tools one after another, emitting start / completion events; the chain
 * stops at the first failed tool after emitting an error.
 */
internal suspend fun EnhancedAgentEngine.runToolChain(
    tools: List<ToolCallRequest>,
    collector: FlowCollector<AgentStreamEvent>
) {
    // 同步执行每个工具并实时发送状态更新
    tools.forEach { call ->
        val toolCallInfo = ToolCallInfo.fromRequest(call).copy(status = ToolStatus.EXECUTING)
        collector.emit(AgentStreamEvent.ToolStart(toolCallInfo))
        workingMemory.recordToolCall(toolCallInfo)

        // Tools run one at a time; each call finishes before the next ToolStart is emitted.
        val result = toolExecutor.execute(call)
        val completedInfo = ToolCallInfo.fromResult(toolCallInfo, result)
        collector.emit(AgentStreamEvent.ToolComplete(completedInfo))
        // The result is stored under the callId of the EXECUTING entry recorded above.
        workingMemory.updateToolCallResult(toolCallInfo.callId, result)

        if (!result.success) {
            // 工具执行失败
            collector.emit(
                AgentStreamEvent.Error(
                    message = "工具 ${call.toolName} 执行失败: ${result.error}",
                    isRecoverable = true
                )
            )
            // Returning here skips all remaining tools. An empty list emits nothing.
            return
        }
    }
}
