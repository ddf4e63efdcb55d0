/*
 * Shows the announcement's link label in a row. It uses linkText when present and falls back to
 * the localized Strings.viewDetails text when it is null.
 */
package com.brimevo.ui.components.announcement

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.brimevo.core.i18n.Strings

internal class MinimalTemplateLinkText(
    private val config: AnnouncementConfig
) {
    @Composable
    operator fun invoke(
        rowScope: RowScope
    ) {
        Text(text = config.announcement.linkText ?: Strings.viewDetails)
    }
}
