/*
 * Lazy list item that shows the in-progress reply by passing the current streaming thinking and
 * content text to StreamingMessageBubble.
 */
package com.brimevo.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import com.brimevo.ui.components.htmlcoding.StreamingMessageBubble

@Composable
internal fun LazyItemScope.HtmlCodingStreamingItem(
    streamingThinking: MutableState<String>,
    streamingContent: MutableState<String>
) {
    // Reading each value here subscribes this item to both states, so it recomposes whenever a
    // streamed chunk updates either one.
    StreamingMessageBubble(
        streamingThinking.value,
        streamingContent.value
    )
}
