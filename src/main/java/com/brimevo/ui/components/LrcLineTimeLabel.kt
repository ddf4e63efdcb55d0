/*
 * Renders a lyric line's start time as a small bracketed label in the primary color, in a
 * monospace font. The supplied formatTime function does all the formatting.
 */
package com.brimevo.ui.components

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp

/**
 * formatTime alone decides the text between the brackets. The label is padded 6 dp horizontally
 * and 2 dp vertically.
 */
internal class LrcLineTimeLabel(
    private val formatTime: (Long) -> String,
    private val line: EditableLrcLine
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // If formatTime returns "01:23.45", the label reads "[01:23.45]". Monospace text keeps every
        // label the same width.
        Text(
            text = "[" + formatTime(line.startTime) + "]",
            modifier = Modifier.padding(6.dp, 2.dp),
            color = MaterialTheme.colorScheme.primary,
            fontFamily = FontFamily.Monospace,
            style = MaterialTheme.typography.labelSmall
        )
    }
}
