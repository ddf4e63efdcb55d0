/*
 * Shows the model's thinkingContent in a thinking block that is always flagged as streaming. The
 * content is read from the shared UI state during composition.
 */
package com.brimevo.ui.screens.aimodule

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

import com.brimevo.ui.components.aimodule.ThinkingBlock

internal class ThinkingBlockItem(
    private val uiState: State<AiModuleDeveloperUiState>
) {
    @Composable
    fun LazyItemScope.invoke() {
        ThinkingBlock(
            content = uiState.value.thinkingContent,
            isStreaming = true
        )
    }
}
