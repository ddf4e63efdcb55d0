/*
 * Shows the icon and label for a hosts source action inside a row. Both switch on isEnabled:
 * enabled gives a refresh icon with the retry text, and disabled gives a download icon with the
 * download-and-import text.
 */
package com.brimevo.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Download
import androidx.compose.material.icons.outlined.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.brimevo.core.i18n.Strings

/**
 * The RowScope receiver means this can only be called from inside a Row's content.
 */
@Composable
fun RowScope.HostsSourceCardContent(isEnabled: Boolean) {
    // The description is null because the Text that follows carries the label.
    Icon(
        imageVector = if (isEnabled) Icons.Outlined.Refresh else Icons.Outlined.Download,
        contentDescription = null,
        modifier = Modifier.size(16.dp)
    )
    // Keeps a 4dp gap between the 16dp icon and the label.
    Spacer(Modifier.width(4.dp))
    Text(
        text = if (isEnabled) Strings.retry else Strings.downloadAndImport,
        style = MaterialTheme.typography.labelMedium
    )
}
