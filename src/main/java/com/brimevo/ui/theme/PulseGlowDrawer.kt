/*
 * Acts as a draw callback that reads alphaState on every invocation, so each draw uses the state's
 * current value.
 */
package com.brimevo.ui.theme

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.Dp

// Draws a centered circle whose alpha follows the animated state
internal class PulseGlowDrawer(
    val color: Color,
    val radius: Dp,
    val alphaState: State<Float>
) : Function1<DrawScope, Unit> {
    override fun invoke(drawScope: DrawScope) {
        with(drawScope) {
            // The state value replaces the color's own alpha rather than multiplying it, and
            // radius converts from Dp with this scope's density.
            drawCircle(
                color = color.copy(alpha = alphaState.value),
                radius = radius.toPx(),
                center = center,
            )
        }
    }
}
