/*
 * Labels the link button with the announcement's linkText, or Strings.learnMore when linkText is
 * null, drawn in a fixed color with a light font weight.
 */
package com.brimevo.ui.components.announcement

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import com.brimevo.core.i18n.Strings

internal class ElegantLinkButtonText(
    private val config: AnnouncementConfig,
) {
    @Composable
    operator fun invoke(rowScope: RowScope) {
        // The Elvis fallback applies only to a null linkText; an empty linkText is shown as given,
        // leaving the label blank.
        Text(
            text = config.announcement.linkText ?: Strings.learnMore,
            color = Color(0xFF8B7355),
            fontWeight = FontWeight.Light,
        )
    }
}
