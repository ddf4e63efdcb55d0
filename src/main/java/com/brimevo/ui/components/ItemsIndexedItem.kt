/*
 * Renders one row of the alignment list: reads the line and its timestamp at an index, derives
 * aligned and current flags, and hands index-bound callbacks to AlignmentLineItem.
 */
package com.brimevo.ui.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

@Composable
internal fun androidx.compose.foundation.lazy.LazyItemScope.ItemsIndexedItem(
    index: Int,
    items: List<String>,
    timestamps: List<Long>,
    currentAlignIndex: Int,
    formatTime: (Long) -> String,
    onSelectLine: (Int) -> Unit,
    onEditTimestamp: (Int, Long) -> Unit
) {
    val line = items[index]
    // If timestamps is shorter than items, the missing entry becomes 0L and the line counts as
    // unaligned.
    val timestamp = timestamps.getOrElse(index) { 0L }
    val isAligned = timestamp > 0L
    val isCurrent = index == currentAlignIndex
    
    // Keyed on the callback and index so the row keeps the same lambda across recompositions.
    val onSelectLine = remember(onSelectLine, index) {
        SelectLineAction(onSelectLine, index)
    }
    val onEditTimestamp = remember(onEditTimestamp, index) {
        EditTimestampAction(onEditTimestamp, index)
    }

    AlignmentLineItem(
        index = index,
        line = line,
        timestamp = timestamp,
        isAligned = isAligned,
        isCurrent = isCurrent,
        formatTime = formatTime,
        onSelect = onSelectLine,
        onEdit = onEditTimestamp
    )
}
