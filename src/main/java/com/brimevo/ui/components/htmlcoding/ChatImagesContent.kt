/*
 * Shows a horizontally scrolling row of 70 dp thumbnails, one per path in images, each loaded from
 * disk by Coil and cropped to rounded corners. A small error-colored circle pinned to each
 * thumbnail's top-right corner passes that thumbnail's index to onRemoveImage when tapped. The
 * class is itself a composable function of AnimatedVisibilityScope, so it fits where such content
 * lambdas are expected, though the scope is never read.
 */
package com.brimevo.ui.components.htmlcoding

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import java.io.File

internal class ChatImagesContent(
    private val images: List<String>,
    private val onRemoveImage: (Int) -> Unit,
) : @Composable (AnimatedVisibilityScope) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedVisibilityScope) {
        LazyRow(
            modifier = Modifier.padding(bottom = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            // Items are keyed by position only, so after a removal the later thumbnails move to
            // smaller indices and their remove taps report the new positions.
            items(images.size) { index ->
                Box {
                    Surface(
                        shape = RoundedCornerShape(12.dp),
                        shadowElevation = 2.dp,
                    ) {
                        AsyncImage(
                            model = File(images[index]),
                            contentDescription = null,
                            modifier = Modifier
                                .size(70.dp)
                                .clip(RoundedCornerShape(12.dp)),
                            contentScale = ContentScale.Crop,
                        )
                    }
                    // This circle is declared after the image so it draws on top, and the 6 dp
                    // right and 6 dp up offset makes the 24 dp circle overhang the thumbnail's
                    // corner.
                    Surface(
                        modifier = Modifier
                            .size(24.dp)
                            .align(Alignment.TopEnd)
                            .offset(x = 6.dp, y = (-6).dp)
                            .clickable { onRemoveImage(index) },
                        shape = CircleShape,
                        color = MaterialTheme.colorScheme.error,
                        shadowElevation = 2.dp,
                    ) {}
                }
            }
        }
    }
}
