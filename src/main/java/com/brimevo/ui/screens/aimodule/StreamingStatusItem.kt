/*
 * Shows a status card for the agentState held in the shared UI state. The card recomposes whenever
 * that state's value changes.
 */
package com.brimevo.ui.screens.aimodule

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

internal class StreamingStatusItem(
    private val uiState: State<AiModuleDeveloperUiState>
) {
    @Composable
    fun LazyItemScope.invoke() {
        StreamingStatusCard(uiState.value.agentState)
    }
}
