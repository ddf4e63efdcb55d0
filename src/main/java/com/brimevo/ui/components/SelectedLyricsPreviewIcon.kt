package com.brimevo.ui.components

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Subtitles
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.brimevo.core.i18n.Strings

/**
 * Strings.previewLyrics is the content description, so screen readers announce the action rather
 * than the icon. Tint is primary.
 */
@Composable
internal fun SelectedLyricsPreviewIcon() {
    // Same icon, label, size and tint as LyricsPreviewIcon; change both together
    // so the two previews stay identical.
    Icon(Icons.Outlined.Subtitles, Strings.previewLyrics, modifier = Modifier.size(18.dp), tint = MaterialTheme.colorScheme.primary)
}
