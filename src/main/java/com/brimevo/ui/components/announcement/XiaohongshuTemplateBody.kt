/*
 * Renders the announcement content as padded body text in the Xiaohongshu template style.
 */
package com.brimevo.ui.components.announcement

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal class XiaohongshuTemplateBody(private val config: AnnouncementConfig) {
    @Composable
    fun Content() {
        Text(
            text = config.announcement.content,
            modifier = Modifier.padding(16.dp),
            color = Color(0xFF333333),
            lineHeight = 26.sp,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}
