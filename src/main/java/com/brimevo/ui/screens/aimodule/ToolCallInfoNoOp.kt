/*
 * A shared callback for tool call events that ignores every ToolCallInfo it receives.
 */
package com.brimevo.ui.screens.aimodule

import com.brimevo.core.extension.agent.ToolCallInfo

internal object ToolCallInfoNoOp : (ToolCallInfo) -> Unit {
    override fun invoke(toolCall: ToolCallInfo) {
    }
}
