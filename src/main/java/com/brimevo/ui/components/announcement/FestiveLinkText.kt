/*
 * Shows the link label behind a link emoji in a fixed color, using Strings.viewDetails when the
 * announcement's linkText is null; being a RowScope extension, it can only be called inside a Row.
 */
package com.brimevo.ui.components.announcement

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.brimevo.core.i18n.Strings

@Composable
internal fun RowScope.FestiveLinkText(config: AnnouncementConfig) {
    Text("🔗 ${config.announcement.linkText ?: Strings.viewDetails}", color = Color(0xFFFFD700))
}
