/*
 * Draws the Xiaohongshu link label in medium weight; as a RowScope extension, it runs only inside
 * row content.
 */
package com.brimevo.ui.components.announcement

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import com.brimevo.core.i18n.Strings

internal class XiaohongshuTemplateLinkLabel(private val config: AnnouncementConfig) {
    @Composable
    fun RowScope.Label() {
        Text(
            text = config.announcement.linkText ?: Strings.learnMore,
            color = Color(0xFFFF2442),
            fontWeight = FontWeight.Medium
        )
    }
}
