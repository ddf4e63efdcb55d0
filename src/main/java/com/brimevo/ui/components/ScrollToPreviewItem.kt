/*
 * Animates the list so the target row appears two rows below the top.
 */
package com.brimevo.ui.components

import androidx.compose.foundation.lazy.LazyListState

/**
 * 将列表滚动到当前行（上方保留两行）
 */
suspend fun scrollToPreviewItem(listState: LazyListState, newIndex: Int) {
    // Index 5 scrolls to item 3; indices 0 and 1 both clamp to 0.
    listState.animateScrollToItem(maxOf(0, newIndex - 2))
}
