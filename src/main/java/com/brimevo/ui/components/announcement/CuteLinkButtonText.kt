/*
 * Renders the link button label: the announcement's linkText when non-null, otherwise a fixed
 * literal, framed by sparkle characters and drawn in a fixed color.
 */
package com.brimevo.ui.components.announcement

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

internal class CuteLinkButtonText(
    private val config: AnnouncementConfig,
) {
    @Composable
    operator fun invoke(rowScope: RowScope) {
        Text("✨ ${config.announcement.linkText ?: "去看看"} ✨", color = Color(0xFFFF69B4))
    }
}
