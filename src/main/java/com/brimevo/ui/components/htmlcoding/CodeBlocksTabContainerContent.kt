/*
 * Draws the header strip above a paged set of code blocks: a scrollable tab row that follows the
 * pager, then action buttons for the block on the current page. The pager's current page is the
 * single source of both the selected tab and the block that every button acts on. The showMoreMenu
 * state is shared between the overflow button, which toggles it, and the dropdown, which reads it
 * for visibility and clears it on dismiss.
 */
package com.brimevo.ui.components.htmlcoding

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.IconButton
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.brimevo.core.ai.htmlcoding.CodeBlock

 /**
  * Holds every dependency as a constructor field, so a caller builds one instance and calls it
  * like a composable function.
  */
 internal class CodeBlocksTabContainerContent(private val pagerState: androidx.compose.foundation.pager.PagerState,
    private val colors: CodeBlockColors,
    private val codeBlocks: List<CodeBlock>,
    private val scope: kotlinx.coroutines.CoroutineScope,
    private val onPreview: (CodeBlock) -> Unit,
    private val onDownload: ((CodeBlock) -> Unit)?,
    private val onExportToProject: (() -> Unit)?,
    private val clipboardManager: androidx.compose.ui.platform.ClipboardManager,
    private val onCopy: (String) -> Unit,
    private val showMoreMenu: androidx.compose.runtime.MutableState<Boolean>) {
     @Composable
     operator fun invoke() {
        Column(modifier = androidx.compose.ui.Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start) {
            Row(
                modifier = androidx.compose.ui.Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 8.dp, vertical = 4.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Takes weight 1f so the tabs fill the space left after the action buttons are
                // measured, and scroll when they overflow.
                ScrollableTabRow(
                    selectedTabIndex = pagerState.currentPage,
                    modifier = androidx.compose.ui.Modifier.weight(1f),
                    containerColor = Color.Transparent,
                    contentColor = colors.text,
                    edgePadding = 0.dp,
                    indicator = tabIndicator(pagerState),
                    divider = tabDivider,
                    tabs = tabItems(codeBlocks, pagerState, scope, colors)
                )

                Row(
                    modifier = androidx.compose.ui.Modifier.padding(start = 8.dp),
                    horizontalArrangement = Arrangement.spacedBy(2.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // getOrNull yields null when the page index is past the list, for example page
                    // 0 of an empty list, instead of throwing.
                    val currentBlock = codeBlocks.getOrNull(pagerState.currentPage)
                    // A null block gives a null language, which is not in the list, so no preview
                    // button appears; matching is exact, so "HTML" does not qualify.
                    val canPreview = currentBlock?.language in listOf("html", "htm", "css", "js")
                    if (canPreview) {
                        // Keyed on the block and callback, so turning to another page builds a new
                        // handler bound to that page's block.
                        IconButton(
                            onClick = remember(currentBlock, onPreview) { previewClick(currentBlock, onPreview) },
                            modifier = androidx.compose.ui.Modifier.size(32.dp)
                        ) {
                            previewIcon()
                        }
                    }
                    // Shown for every page, even when currentBlock is null.
                    IconButton(
                        onClick = copyClick(currentBlock, clipboardManager, onCopy),
                        modifier = androidx.compose.ui.Modifier.size(32.dp)
                    ) {
                        copyIcon(colors)
                    }
                    // The overflow menu appears only if at least one of the two optional actions
                    // was supplied.
                    if (onDownload != null || onExportToProject != null) {
                        Box(modifier = androidx.compose.ui.Modifier,
                            contentAlignment = Alignment.TopStart) {
                            IconButton(
                                onClick = remember { toggleMoreMenu(showMoreMenu) },
                                modifier = androidx.compose.ui.Modifier.size(32.dp)
                            ) {
                                moreIcon(colors)
                            }
                            // Reading showMoreMenu.value here makes the menu recompose whenever
                            // the toggle or dismiss handlers change it.
                            DropdownMenu(
                                expanded = showMoreMenu.value,
                                onDismissRequest = remember { dismissMoreMenu(showMoreMenu) },
                                content = { moreMenuItems(onDownload, onExportToProject, currentBlock, showMoreMenu) }
                            )
                        }
                    }
                }
            }
        }
    }
}
