/*
 * Renders the currentToolCalls from the shared UI state as a single tool call group inside a lazy
 * list item.
 */
package com.brimevo.ui.screens.aimodule

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

import com.brimevo.ui.components.aimodule.ToolCallGroup

internal class ToolCallGroupItem(
    private val uiState: State<AiModuleDeveloperUiState>
) {
    @Composable
    fun LazyItemScope.invoke() {
        ToolCallGroup(
            toolCalls = uiState.value.currentToolCalls
        )
    }
}
