/*
 * Renders the link label in a row, prefixed with a link emoji and tinted with a fixed color. It
 * uses linkText when present, otherwise the localized Strings.learnMore.
 */
package com.brimevo.ui.components.announcement

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.brimevo.core.i18n.Strings

internal class NatureTemplateLinkText(
    private val config: AnnouncementConfig
) {
    @Composable
    operator fun invoke(
        rowScope: RowScope
    ) {
        Text(
            text = "🔗 ${config.announcement.linkText ?: Strings.learnMore}",
            color = Color(0xFF16A34A)
        )
    }
}
