/*
 * Lists each ToolCallInfo in order as a clickable tertiaryContainer surface. Each surface shows a
 * status mark, the tool name in bold and, below it, the error if set, otherwise the result. Taps
 * go to onToolCallClick, which defaults to ToolCallInfoNoOp.
 */
package com.brimevo.ui.components.aimodule

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.brimevo.core.extension.agent.ToolCallInfo
import com.brimevo.core.extension.agent.ToolStatus
import com.brimevo.ui.screens.aimodule.ToolCallInfoNoOp

/** The agent's tool calls, each with its status mark and its result or error. */
@Composable
fun ToolCallGroup(toolCalls: List<ToolCallInfo>, onToolCallClick: (ToolCallInfo) -> Unit = ToolCallInfoNoOp) {
    Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        // Used as a value, the when over status must cover every status. The error text wins over
        // the result, and when both are null only the name line is shown.
        toolCalls.forEach { call ->
            val mark = when (call.status) { ToolStatus.EXECUTING -> "⏳"; ToolStatus.SUCCESS -> "✅"; ToolStatus.FAILED -> "❌" }
            // The whole surface is the tap target, and it passes this row's own call to the
            // callback.
            Surface(Modifier.fillMaxWidth().clickable { onToolCallClick(call) }, shape = RoundedCornerShape(8.dp), color = MaterialTheme.colorScheme.tertiaryContainer) {
                Column(Modifier.padding(8.dp)) {
                    Text("$mark ${call.toolName}", fontWeight = FontWeight.Bold)
                    (call.error ?: call.result)?.let { Text(it, style = MaterialTheme.typography.bodySmall) }
                }
            }
        }
    }
}
