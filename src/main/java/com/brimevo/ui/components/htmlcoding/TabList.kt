/*
 * Emits one 40dp Tab per code block in list order, so a tab's index is also its pager page. A tab
 * is marked selected from the pager's current page, and a click runs a TabScrollAction that
 * animates the pager to that page.
 */
package com.brimevo.ui.components.htmlcoding

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.Tab
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.brimevo.core.ai.htmlcoding.CodeBlock
import kotlinx.coroutines.CoroutineScope

/**
 * Tab 列表
 * 渲染所有代码块 Tab
 */
internal class TabList(
    private val codeBlocks: List<CodeBlock>,
    private val pagerState: PagerState,
    private val scope: CoroutineScope,
    private val colors: CodeBlockColors
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        codeBlocks.forEachIndexed { index, block ->
            Tab(
                selected = pagerState.currentPage == index,
                onClick = TabScrollAction(scope, pagerState, index),
                modifier = Modifier.height(40.dp)
            ) {
                // TabContent is created for each tab and invoked at once to supply that tab's
                // content.
                TabContent(block, pagerState, index, colors)()
            }
        }
    }
}
