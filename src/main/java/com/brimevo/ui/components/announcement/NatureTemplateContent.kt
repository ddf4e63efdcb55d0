/*
 * Draws the announcement body as centered text with 16dp padding on every side. It uses a fixed
 * ARGB color and a 24sp line height on top of the theme's bodyMedium style.
 */
package com.brimevo.ui.components.announcement

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal class NatureTemplateContent(
    private val config: AnnouncementConfig
) {
    @Composable
    operator fun invoke() {
        // The explicit color, textAlign and lineHeight override those fields of bodyMedium, while
        // the style's other attributes still apply.
        Text(
            text = config.announcement.content,
            modifier = Modifier.padding(16.dp),
            color = Color(0xFF374151),
            textAlign = TextAlign.Center,
            lineHeight = 24.sp,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}
