/*
 * Draws the outlined open-in-new icon in a fixed 16dp square.
 */
package com.brimevo.ui.screens

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.OpenInNew
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.brimevo.core.i18n.Strings

@Composable
fun OpenInNewIcon16() {
    // The localized open-action string is the accessibility description, so screen readers
    // announce the action rather than the icon shape.
    Icon(
        imageVector = Icons.Outlined.OpenInNew,
        contentDescription = Strings.openAction,
        modifier = Modifier.size(16.dp)
    )
}
