/*
 * Wraps a gallery pager resync as a no-argument callback, so that each call launches a coroutine
 * in the given scope that runs syncShellGalleryPager with the pager and its current-index state.
 */
package com.brimevo.ui.shell

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ShellGalleryPagerSyncAction(
    private val scope: CoroutineScope,
    private val pagerState: PagerState,
    private val currentIndexState: State<Int>
) : () -> Unit {
    override fun invoke() {
        scope.launch {
            syncShellGalleryPager(
                pagerState = pagerState,
                currentIndexState = currentIndexState
            )
        }
    }
}
