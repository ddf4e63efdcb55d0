/*
 * Animates the pager to the given index inside a new coroutine, so callers need not suspend.
 */
package com.brimevo.ui.gallery

import kotlinx.coroutines.launch

class PageScrollAction(private val scope: kotlinx.coroutines.CoroutineScope, private val pagerState: androidx.compose.foundation.pager.PagerState) : (Int) -> Unit {
    override fun invoke(index: Int) {
        scope.launch { pagerState.animateScrollToPage(index) }
    }
}
