package com.brimevo.core.extension.agent

import kotlinx.coroutines.flow.FlowCollector

/**
 * FlowCollector that re-emits every AgentStreamEvent into the outer collector
 * (EnhancedAgentEngine.developWithStream).
 */
private class ForwardingCollector(
    private val collector: FlowCollector<AgentStreamEvent>
) : FlowCollector<AgentStreamEvent> {
    /**
     * Passes each event through unchanged and in order, suspending until the outer collector
     * returns.
     */
    override suspend fun emit(value: AgentStreamEvent) {
        collector.emit(value)
    }
}
