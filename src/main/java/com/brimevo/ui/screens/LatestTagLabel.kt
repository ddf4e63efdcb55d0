/*
 * Shows the localized latest-tag text in white at labelSmall size, padded 6dp on each side and 2dp
 * above and below.
 */
package com.brimevo.ui.screens

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.brimevo.core.i18n.Strings

@Composable
fun LatestTagLabel() {
    // This label draws no background of its own, so the caller must supply any background that
    // makes the white text readable.
    Text(
        text = Strings.latestTag,
        modifier = Modifier.padding(horizontal = 6.dp, vertical = 2.dp),
        color = Color.White,
        style = MaterialTheme.typography.labelSmall
    )
}
