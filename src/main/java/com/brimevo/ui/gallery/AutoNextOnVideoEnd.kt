/*
 * Moves the pager on when a video ends, reading the page index from shared State at run time, so
 * each call acts on the page shown then.
 */
package com.brimevo.ui.gallery

import com.brimevo.data.model.GalleryConfig
import com.brimevo.data.model.GalleryItem
import kotlinx.coroutines.launch

class AutoNextOnVideoEnd(private val config: GalleryConfig, private val scope: kotlinx.coroutines.CoroutineScope, private val items: List<GalleryItem>, private val pagerState: androidx.compose.foundation.pager.PagerState, private val currentIndex: androidx.compose.runtime.State<Int>) : () -> Unit {
    override fun invoke() {
        // Nothing is launched while auto-next is off.
        if (config.videoAutoNext) {
            scope.launch {
                // With 5 items, index 3 scrolls to 4, while index 4 wraps to page 0 only when
                // looping and otherwise stays put.
                if (currentIndex.value < items.size - 1) {
                    pagerState.animateScrollToPage(currentIndex.value + 1)
                } else if (config.loop) {
                    pagerState.animateScrollToPage(0)
                }
            }
        }
    }
}
