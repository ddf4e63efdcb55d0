/*
 * Draws a 3dp primary-colored bar, rounded on its top corners, under the tab whose index matches
 * the pager's current page. It is positioned with tabIndicatorOffset, using the list of measured
 * tab positions that the tab row passes in.
 */
package com.brimevo.ui.components.htmlcoding

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TabPosition
import androidx.compose.material3.TabRowDefaults.tabIndicatorOffset
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Tab 指示器
 * 显示当前选中 Tab 的指示线
 */
internal class TabIndicator(
    private val pagerState: PagerState
) : @Composable (List<TabPosition>) -> Unit {
    @Composable
    override fun invoke(tabPositions: List<TabPosition>) {
        // Nothing is drawn while the list is empty or holds no entry for the current page, e.g.
        // page 3 with only 2 positions, which would otherwise index out of bounds.
        if (tabPositions.isNotEmpty() && pagerState.currentPage < tabPositions.size) {
            val tabPosition = tabPositions[pagerState.currentPage]
            Box(
                modifier = Modifier
                    .tabIndicatorOffset(tabPosition)
                    .height(3.dp)
                    .background(
                        MaterialTheme.colorScheme.primary,
                        RoundedCornerShape(topStart = 3.dp, topEnd = 3.dp)
                    )
            )
        }
    }
}
