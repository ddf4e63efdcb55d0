/*
 * Paints a translucent sweep-gradient circle, rotated about the draw area's center by the angle
 * read from rotationState on each call.
 */
package com.brimevo.ui.theme

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.Dp

internal class RotatingGlowDrawer(
    val rotationState: State<Float>,
    val colors: List<Color>,
    val radius: Dp
) : Function1<DrawScope, Unit> {
    override fun invoke(drawScope: DrawScope) {
        with(drawScope) {
            val rotation = rotationState.value
            // Keep the draw size so it can be restored after the transform
            val previousSize = drawContext.size
            // Saving first lets the restore below undo the rotation, so later drawing in this
            // scope is not rotated.
            drawContext.canvas.save()
            drawContext.transform.rotate(rotation, center)

            // The 0.3f alpha applies to the whole gradient, whatever alpha the colors carry.
            drawCircle(
                brush = Brush.sweepGradient(colors),
                radius = radius.toPx(),
                center = center,
                alpha = 0.3f,
            )
            drawContext.canvas.restore()
            drawContext.size = previousSize
        }
    }
}
