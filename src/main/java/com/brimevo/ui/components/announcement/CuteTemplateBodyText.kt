/*
 * Draws the announcement content as centered body text, starting from the theme's bodyMedium
 * style, adding a fixed gray color and 24sp line height, and insetting it by 16dp on every side.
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

internal class CuteTemplateBodyText(
    private val config: AnnouncementConfig,
) {
    @Composable
    operator fun invoke() {
        // The color and lineHeight passed here override the matching values in the bodyMedium
        // style.
        Text(
            text = config.announcement.content,
            style = MaterialTheme.typography.bodyMedium,
            color = Color(0xFF666666),
            modifier = Modifier.padding(16.dp),
            textAlign = TextAlign.Center,
            lineHeight = 24.sp,
        )
    }
}
