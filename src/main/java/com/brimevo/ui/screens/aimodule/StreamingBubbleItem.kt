/*
 * Shows the partial assistant reply in a message bubble that is always flagged as streaming.
 * Reading uiState.value during composition makes the bubble recompose whenever streamingContent
 * changes.
 */
package com.brimevo.ui.screens.aimodule

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

import com.brimevo.ui.components.aimodule.AssistantMessageBubble

internal class StreamingBubbleItem(
    private val uiState: State<AiModuleDeveloperUiState>
) {
    @Composable
    fun LazyItemScope.invoke() {
        AssistantMessageBubble(
            content = uiState.value.streamingContent,
            isStreaming = true
        )
    }
}
