/*
 * Draws the filled content-copy icon in an 18dp square and is labelled with the localized copy
 * string.
 */
package com.brimevo.ui.screens

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.brimevo.core.i18n.Strings

@Composable
fun CopyIcon18Alt() {
    // The icon, description and size here are exactly the same as in CopyIcon18.
    Icon(
        imageVector = Icons.Default.ContentCopy,
        contentDescription = Strings.copy,
        modifier = Modifier.size(18.dp)
    )
}
