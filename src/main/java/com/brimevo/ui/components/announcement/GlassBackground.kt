/*
 * Returns a draw lambda that paints a translucent white vertical gradient fading to transparent
 * across the top of the draw area.
 */
package com.brimevo.ui.components.announcement

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope

internal fun GlassBackground(): DrawScope.() -> Unit =
    {
        // Top light streak
        drawRect(
            brush = Brush.verticalGradient(
                colors = listOf(Color.White.copy(alpha = 0.3f), Color.Transparent),
                startY = 0f,
                endY = size.height * 0.3f
            )
        )
    }
