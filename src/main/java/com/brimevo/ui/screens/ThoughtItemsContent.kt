/*
 * Draws the thought at a given index as a ThoughtCard. The index must lie inside items, since list
 * access throws otherwise.
 */
package com.brimevo.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.brimevo.core.extension.agent.AgentThought

class ThoughtItemsContent(
    private val items: List<AgentThought>
) {
    @Composable
    fun LazyItemScope.invoke(index: Int) {
        ThoughtCard(thought = items[index])
    }
}
