/*
 * Shows one image from a message's image list as a lazy-list item, wrapped in a rounded, lightly
 * shadowed surface.
 */
package com.brimevo.ui.components.htmlcoding

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

@Composable
internal fun LazyItemScope.MessageBubbleImageItem(
    index: Int,
    images: List<String>
) {
    // index must lie in 0 until images.size, or the lookup throws.
    val imgPath = images[index]
    Surface(
        shape = RoundedCornerShape(12.dp),
        shadowElevation = 2.dp
    ) {
        MessageImageCard(imgPath)
    }
}
