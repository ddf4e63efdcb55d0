/*
 * Draws the tool result at a given index as a ToolResultCard. The index must lie inside items,
 * since list access throws otherwise.
 */
package com.brimevo.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.brimevo.core.extension.agent.ToolCallResult

class ToolResultItemsContent(
    private val items: List<ToolCallResult>
) {
    @Composable
    fun LazyItemScope.invoke(index: Int) {
        ToolResultCard(result = items[index])
    }
}
