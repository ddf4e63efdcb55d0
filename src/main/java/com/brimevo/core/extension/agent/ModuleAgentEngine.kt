package com.brimevo.core.extension.agent

/** The agent-engine version of the AI module developer (ui/screens) runs on the same engine as the view-model version. */
typealias ModuleAgentEngine = EnhancedAgentEngine

/** The agent's phase as the agent-engine version shows it. */
typealias AgentSessionState = AgentState

/** One step of the agent's reasoning: the text it streamed before its phase changed. */
data class AgentThought(val content: String)

/** What the agent-engine version collects (AgentEventCollector), made from the engine's [AgentStreamEvent]s. */
sealed class AgentEvent {
    /**
     * Each step's reasoning comes wrapped as an AgentThought.
     */
    data class Thought(val thought: AgentThought) : AgentEvent()
    data class ToolResult(val result: ToolCallResult) : AgentEvent()
    data class ModuleGenerated(val module: GeneratedModuleData) : AgentEvent()
    /**
     * The module can be null.
     */
    data class Completed(val module: GeneratedModuleData?) : AgentEvent()
    /**
     * Only the message is carried, with no code and no recoverable flag.
     */
    data class Error(val message: String) : AgentEvent()
}
