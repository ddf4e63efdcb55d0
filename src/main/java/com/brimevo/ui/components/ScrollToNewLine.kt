package com.brimevo.ui.components

import androidx.compose.foundation.lazy.LazyListState
import kotlin.math.max

// Scrolls so that up to two earlier lines stay visible above the new one
internal suspend fun LazyListState.scrollToNewLine(newIndex: Int) {
    // Clamped at 0, so index 1 scrolls to item 0 and index 5 to item 3.
    animateScrollToItem(max(0, newIndex - 2))
}
