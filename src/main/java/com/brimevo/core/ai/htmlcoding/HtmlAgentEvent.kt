package com.brimevo.core.ai.htmlcoding

import com.brimevo.core.ai.ToolCallInfo

/**
 * HTML 编程 Agent 事件
 */
sealed class HtmlAgentEvent {
    /** 状态变化 */
    data class StateChange(val state: HtmlAgentState) : HtmlAgentEvent()
    /** 思考增量 */
    data class ThinkingDelta(val delta: String, val accumulated: String) : HtmlAgentEvent()
    /** 文本增量 */
    data class TextDelta(val delta: String, val accumulated: String) : HtmlAgentEvent()
    /** 工具调用开始 */
    data class ToolCallStart(val toolName: String, val toolCallId: String) : HtmlAgentEvent()
    /** 工具执行完成 */
    data class ToolExecuted(val result: ToolExecutionResult) : HtmlAgentEvent()
    /** 文件创建 */
    data class FileCreated(val fileInfo: ProjectFileInfo, val isNewVersion: Boolean) : HtmlAgentEvent()
    /** 代码增量 */
    data class CodeDelta(val delta: String, val accumulated: String) : HtmlAgentEvent()
    /** 自动预览触发 */
    data class AutoPreview(val html: String) : HtmlAgentEvent()
    /** image generation started */
    data class ImageGenerating(val prompt: String) : HtmlAgentEvent()
    /** image generation completed */
    data class ImageGenerated(val imageData: String, val prompt: String) : HtmlAgentEvent()
    /** HTML 生成完成 */
    data class HtmlComplete(val html: String) : HtmlAgentEvent()
    /** 完成 */
    data class Completed(val textContent: String, val toolCalls: List<ToolCallInfo>, val session: HtmlCodingSession) : HtmlAgentEvent()
    /** 错误 */
    data class Error(val message: String, val session: HtmlCodingSession) : HtmlAgentEvent()

    // The events AiGenerationService publishes to the screen (ServiceEventCollection); the service
    // turns the agent's events above into these and passes Completed, Error and the file events on.
    data class Started(val message: String) : HtmlAgentEvent()
    data class ThinkingStarted(val message: String) : HtmlAgentEvent()
    data class ThinkingContent(val text: String) : HtmlAgentEvent()
    data class ThinkingCompleted(val duration: Long) : HtmlAgentEvent()
    data class ToolCalling(val toolName: String, val displayName: String, val command: String) : HtmlAgentEvent()
    data class ToolCompleted(val toolName: String, val displayName: String, val result: String) : HtmlAgentEvent()
    data class Iteration(val message: String) : HtmlAgentEvent()
    data class Token(val text: String) : HtmlAgentEvent()
    data class Cancelled(val session: HtmlCodingSession) : HtmlAgentEvent()
}
