/*
 * Draws one tab's label: a rounded badge colored by getLanguageColor that holds a LanguageLabel,
 * followed by the block's filename. The filename uses the primary color only while the pager's
 * current page equals this tab's index, so it recolors as the pager moves.
 */
package com.brimevo.ui.components.htmlcoding

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.brimevo.core.ai.htmlcoding.CodeBlock

/**
 * Tab 内容
 * 语言标签 + 文件名
 */
internal class TabContent(
    private val block: CodeBlock,
    private val pagerState: PagerState,
    private val index: Int,
    private val colors: CodeBlockColors
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Row(
            modifier = Modifier.padding(horizontal = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // 语言缩写标签
            Surface(
                shape = RoundedCornerShape(4.dp),
                color = getLanguageColor(block.language)
            ) {
                // LanguageLabel is a composable function object, so it is built here and then
                // invoked with the trailing parentheses.
                LanguageLabel(block)()
            }
            // 文件名
            val filename = block.filename?.takeIf { it.isNotBlank() } 
                ?: getDefaultFilename(block.language)
            // Long names stay on one line and end in an ellipsis; names on unselected tabs use the
            // text color from colors at 70% opacity.
            Text(
                text = filename,
                style = MaterialTheme.typography.labelMedium,
                color = if (pagerState.currentPage == index)
                    MaterialTheme.colorScheme.primary
                else
                    colors.text.copy(alpha = 0.7f),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
    }
}
