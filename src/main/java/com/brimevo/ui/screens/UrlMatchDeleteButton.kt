/*
 * Draws a red delete icon button that, on click, passes the caller a new rule list without the
 * entry at index.
 */
package com.brimevo.ui.screens

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.brimevo.core.extension.UrlMatchRule

@Composable
internal fun UrlMatchDeleteButton(
    urlMatches: List<UrlMatchRule>,
    index: Int,
    onUrlMatchesChange: (List<UrlMatchRule>) -> Unit
) {
    IconButton(
        onClick = { 
            onUrlMatchesChange(urlMatches.filterIndexed { i, _ -> i != index }) 
        },
        content = { Icon(Icons.Outlined.Delete, null, Modifier.size(18.dp), Color(0xFFE57373)) },
    )
}
