/*
 * Click handler that launches a coroutine in the given scope to animate the pager to its fixed
 * page index, returning without waiting for the scroll.
 */
package com.brimevo.ui.components.htmlcoding

import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Tab 点击滚动动作
 */
internal class TabScrollAction(
    private val scope: CoroutineScope,
    private val pagerState: PagerState,
    private val index: Int
) : () -> Unit {
    override fun invoke() {
        scope.launch { pagerState.animateScrollToPage(index) }
    }
}
