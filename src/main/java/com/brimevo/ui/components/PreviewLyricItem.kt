/*
 * Renders one lyric line as centered, full-width text and highlights it when its index matches a
 * shared mutable current-line index. Reading intValue inside the composable lets Compose recompose
 * the item when that index changes.
 */
package com.brimevo.ui.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.brimevo.data.model.LrcLine

/** 预览中的单行歌词，当前行高亮显示 */
@Composable
fun LazyItemScope.PreviewLyricItem(
    index: Int,
    previewSessionLyrics: List<LrcLine>,
    previewCurrentLineIndex: MutableIntState
) {
    // The index must be within previewSessionLyrics, or the list lookup throws.
    val line = previewSessionLyrics[index]
    // The current line gets titleMedium, the primary color and bold weight; the other lines use
    // bodyMedium in onSurfaceVariant at 70% alpha.
    val isCurrent = index == previewCurrentLineIndex.intValue
    Text(
        text = line.text,
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 24.dp, vertical = 8.dp),
        style = if (isCurrent) MaterialTheme.typography.titleMedium
                else MaterialTheme.typography.bodyMedium,
        color = if (isCurrent) MaterialTheme.colorScheme.primary
                else MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.7f),
        fontWeight = if (isCurrent) FontWeight.Bold else FontWeight.Normal,
        textAlign = TextAlign.Center
    )
}
