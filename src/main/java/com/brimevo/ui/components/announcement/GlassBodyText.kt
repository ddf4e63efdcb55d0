/*
 * Shows config.announcement.content as centered body text in a fixed color, keeping the theme's
 * bodyMedium style but overriding its line height with 24sp.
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

@Composable
internal fun GlassBodyText(config: AnnouncementConfig) {
    // The 16dp padding applies on all four sides, inside whatever width the caller gives.
    Text(
        text = config.announcement.content,
        color = Color(0xFF4B5563),
        style = MaterialTheme.typography.bodyMedium,
        textAlign = TextAlign.Center,
        lineHeight = 24.sp,
        modifier = Modifier.padding(16.dp)
    )
}
