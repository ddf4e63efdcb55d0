/*
 * Shows the announcement's linkText as the link button label, falling back to Strings.details when
 * linkText is null, drawn in a fixed color.
 */
package com.brimevo.ui.components.announcement

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.brimevo.core.i18n.Strings

internal class DarkLinkButtonText(
    private val config: AnnouncementConfig,
) {
    @Composable
    operator fun invoke(rowScope: RowScope) {
        Text(config.announcement.linkText ?: Strings.details, color = Color(0xFF8B5CF6))
    }
}
