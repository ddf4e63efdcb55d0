/*
 * Draws the bold link-button label; as a RowScope member extension, it can only be called inside
 * row content such as a button.
 */
package com.brimevo.ui.components.announcement

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight

internal class NeonTemplateLinkLabel(private val config: AnnouncementConfig) {
    @Composable
    fun RowScope.Label() {
        Text(
            text = config.announcement.linkText ?: "LINK",
            color = Color(0xFFFF00FF),
            fontWeight = FontWeight.Bold
        )
    }
}
