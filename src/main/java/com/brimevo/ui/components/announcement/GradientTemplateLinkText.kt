/*
 * Renders the link label in a row as semibold text. It uses the announcement's linkText, or a
 * fixed built-in label when linkText is null.
 */
package com.brimevo.ui.components.announcement

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

internal class GradientTemplateLinkText(
    private val config: AnnouncementConfig
) {
    @Composable
    operator fun invoke(
        rowScope: RowScope
    ) {
        Text(
            text = config.announcement.linkText ?: "查看",
            fontWeight = FontWeight.SemiBold
        )
    }
}
