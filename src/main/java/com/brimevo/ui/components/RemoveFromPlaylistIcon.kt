/*
 * Draws the Close icon in the theme's error colour, with the localized remove string as its
 * content description.
 */
package com.brimevo.ui.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import com.brimevo.core.i18n.Strings

@Composable
internal fun RemoveFromPlaylistIcon() {
    Icon(Icons.Default.Close, Strings.remove, tint = MaterialTheme.colorScheme.error)
}
