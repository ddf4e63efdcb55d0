/*
 * Acts as a content draw callback that overlays a diagonal gradient positioned by translateState.
 */
package com.brimevo.ui.theme

import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.ContentDrawScope

// Draws the content, then sweeps a gradient over it
internal class ShimmerDrawer(
    val colors: List<Color>,
    val translateState: State<Float>
) : Function1<ContentDrawScope, Unit> {
    override fun invoke(contentDrawScope: ContentDrawScope) {
        with(contentDrawScope) {
            drawContent()
            val translate = translateState.value

            // The gradient spans one width ending at width times translate: at 0 it lies fully
            // left of the content, at 1 it runs from the top-left to the bottom-right corner.
            val shimmerBrush = Brush.linearGradient(
                colors = colors,
                start = Offset(size.width * translate - size.width, 0f),
                end = Offset(size.width * translate, size.height),
            )
            // SrcAtop paints the gradient only over pixels the content already drew, which is why
            // drawContent runs first.
            drawRect(
                brush = shimmerBrush,
                blendMode = BlendMode.SrcAtop,
            )
        }
    }
}
