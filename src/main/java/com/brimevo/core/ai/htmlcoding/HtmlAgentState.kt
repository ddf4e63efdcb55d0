package com.brimevo.core.ai.htmlcoding

/**
 * HTML 编程 Agent 状态
 */
enum class HtmlAgentState {
    /**
     * Each value is reported to listeners through HtmlAgentEvent.StateChange.
     */
    IDLE,
    GENERATING,
    COMPLETED,
    ERROR
}
