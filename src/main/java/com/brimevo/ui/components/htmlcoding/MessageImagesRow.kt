/*
 * Lays out all of a message's images in a horizontal lazy row, 8dp apart, with 8dp of padding
 * below the row. Each item delegates to MessageBubbleImageItem.
 */
package com.brimevo.ui.components.htmlcoding

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import com.brimevo.core.ai.htmlcoding.HtmlCodingMessage

@Composable
internal fun MessageImagesRow(message: HtmlCodingMessage) {
    LazyRow(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        contentPadding = PaddingValues(bottom = 8.dp)
    ) {
        // Items are counted, not keyed, so each item is identified by its position; with three
        // images, indices 0, 1 and 2 each pass in with the whole list.
        items(
            count = message.images.size
        ) { index ->
            MessageBubbleImageItem(index, message.images)
        }
    }
}
