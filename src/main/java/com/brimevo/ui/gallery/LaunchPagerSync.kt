/*
 * Animates a pager to the page index held in shared state, launched as a coroutine from a
 * no-argument callback.
 */
package com.brimevo.ui.gallery

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class LaunchPagerSync(
    private val scope: CoroutineScope,
    private val pagerState: PagerState,
    private val currentIndex: State<Int>
) : Function0<Unit> {
    override fun invoke() {
        scope.launch {
            // The index is read when invoked, not when constructed.
            pagerState.animateScrollToPage(currentIndex.value)
        }
    }
}
