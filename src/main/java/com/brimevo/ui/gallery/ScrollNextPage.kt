/*
 * Suspending helper that animates the pager to the page after the index held in shared State.
 */
package com.brimevo.ui.gallery

/** 滚动到下一页 */
internal suspend fun scrollNextPage(pagerState: androidx.compose.foundation.pager.PagerState, currentIndex: androidx.compose.runtime.State<Int>) {
    pagerState.animateScrollToPage(currentIndex.value + 1)
}
