/*
 * Renders the release notes carried by an update's info as one padded block of small text in the
 * theme's muted surface-variant colour.
 */
package com.brimevo.ui.screens

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.brimevo.util.AppUpdateChecker

/**
 * 更新说明
 */
@Composable
internal fun ReleaseNotesText(
    updateInfo: AppUpdateChecker.UpdateInfo
) {
    // The notes string is shown as plain text, and Text wraps it but does not scroll, so very long
    // notes depend on the caller's layout to scroll.
    Text(
        text = updateInfo.releaseNotes,
        modifier = Modifier.padding(12.dp),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.bodySmall
    )
}
