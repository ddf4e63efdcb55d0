/*
 * Draws one row for a file version: a history icon, the name filling spare width, the formatted
 * time, and a preview button only for HTML versions. The row keeps no state; preview taps go back
 * through the callback with this row's version.
 */
package com.brimevo.ui.components.htmlcoding

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.outlined.History
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.brimevo.core.ai.htmlcoding.ProjectFileInfo
import com.brimevo.core.ai.htmlcoding.ProjectFileType

/**
 * 文件版本列表项 — 行内容。
 */
@Suppress("ClassName")
internal class FileGroupItemVersionRow(private val version: ProjectFileInfo, private val onPreviewClick: (ProjectFileInfo) -> Unit) {
    @Composable
    operator fun invoke() {
        // Children sit 8dp apart and are centred vertically, so the 16dp icons line up with the
        // text.
        Row(
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A null content description leaves this icon out of accessibility announcements.
            Icon(
                imageVector = Icons.Outlined.History,
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                tint = MaterialTheme.colorScheme.outline
            )
            // Weight 1 gives the name all leftover width, pushing the time and any preview button
            // to the row's end.
            Text(
                text = version.name,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall,
                modifier = Modifier.weight(1f)
            )
            Text(
                text = version.formatTime(),
                color = MaterialTheme.colorScheme.outline,
                style = MaterialTheme.typography.labelSmall
            )
            // Other file types show only name and time, with no preview button.
            if (version.type == ProjectFileType.HTML) {
                // A 24dp button keeps the row compact; a tap passes this row's version to the
                // callback.
                IconButton(onClick = { onPreviewClick(version) }, modifier = Modifier.size(24.dp)) {
                    Icon(
                        imageVector = Icons.Default.Visibility,
                        contentDescription = null,
                        modifier = Modifier.size(16.dp),
                        tint = MaterialTheme.colorScheme.primary
                    )
                }
            }
        }
    }
}
