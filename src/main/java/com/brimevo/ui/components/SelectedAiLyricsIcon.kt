package com.brimevo.ui.components

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.AutoAwesome
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.brimevo.core.i18n.Strings

/**
 * Strings.aiGenerateLyrics is the content description, so screen readers announce the action
 * rather than the icon. Tint is secondary.
 */
@Composable
internal fun SelectedAiLyricsIcon() {
    // Same icon, label, size and tint as AiLyricsIcon; change both together
    // so the two AI actions stay identical.
    Icon(Icons.Outlined.AutoAwesome, Strings.aiGenerateLyrics, modifier = Modifier.size(18.dp), tint = MaterialTheme.colorScheme.secondary)
}
