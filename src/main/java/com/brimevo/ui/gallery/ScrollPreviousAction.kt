/*
 * Launches a coroutine that animates the pager one page back from the current index.
 */
package com.brimevo.ui.gallery

import kotlinx.coroutines.launch

class ScrollPreviousAction(private val scope: kotlinx.coroutines.CoroutineScope, private val pagerState: androidx.compose.foundation.pager.PagerState, private val currentIndex: androidx.compose.runtime.State<Int>) : () -> Unit {
    override fun invoke() {
        // The index is read when the coroutine runs, not when the action is built.
        scope.launch { pagerState.animateScrollToPage(currentIndex.value - 1) }
    }
}
