/*
 * Draws the outlined open-in-new icon in a fixed 18dp square, which is the only difference from
 * OpenInNewIcon16.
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
fun OpenInNewIcon18() {
    // Screen readers announce the localized open-action string as the description of this icon.
    Icon(
        imageVector = Icons.Outlined.OpenInNew,
        contentDescription = Strings.openAction,
        modifier = Modifier.size(18.dp)
    )
}
