/*
 * Composable lambda object that draws the preview toggle icon for one available track, with the
 * isPlaying flag fixed at construction.
 */
package com.brimevo.ui.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Stop
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import com.brimevo.core.i18n.Strings

internal class AvailableBgmItemIcon(
    private val isPlaying: Boolean
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The icon, its description and its tint all follow isPlaying, so a playing track shows a
        // primary-tinted stop icon.
        Icon(
            imageVector = if (isPlaying) Icons.Default.Stop else Icons.Default.PlayArrow,
            contentDescription = if (isPlaying) Strings.stop else Strings.preview,
            tint = if (isPlaying) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurfaceVariant
        )
    }
}
