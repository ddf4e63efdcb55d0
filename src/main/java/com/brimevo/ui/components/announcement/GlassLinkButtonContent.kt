/*
 * Fills a Row with the link label and a trailing forward arrow, both in the same fixed color,
 * using Strings.viewDetails when the announcement's linkText is null.
 */
package com.brimevo.ui.components.announcement

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowForward
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.brimevo.core.i18n.Strings

@Composable
internal fun RowScope.GlassLinkButtonContent(config: AnnouncementConfig) {
    Text(
        text = config.announcement.linkText ?: Strings.viewDetails,
        color = Color(0xFF6366F1),
        fontWeight = FontWeight.Medium
    )
    // The Row places its children left to right, so this 4dp gap sits between the label and the
    // arrow.
    Spacer(Modifier.width(4.dp))
    // The null contentDescription marks the arrow as decorative, so screen readers announce only
    // the label text.
    Icon(
        Icons.Default.ArrowForward,
        null,
        Modifier.size(16.dp),
        tint = Color(0xFF6366F1)
    )
}
