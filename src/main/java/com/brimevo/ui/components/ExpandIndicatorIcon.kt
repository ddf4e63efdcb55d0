/*
 * Draws the chevron on the isolation panel header from the shared expanded state. It only reads
 * that state; the header's toggle action flips it.
 */
package com.brimevo.ui.components

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ExpandLess
import androidx.compose.material.icons.filled.ExpandMore
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Chevron icon indicating the expand/collapse state of the isolation panel header.
 */
@Composable
internal fun ExpandIndicatorIcon(expanded: MutableState<Boolean>) {
    // The chevron points up when open and down when closed. A null contentDescription leaves it
    // out of accessibility, and its 18 dp size matches the advanced label's icon.
    Icon(
        imageVector = if (expanded.value)
            Icons.Default.ExpandLess else Icons.Default.ExpandMore,
        contentDescription = null,
        modifier = Modifier.size(18.dp),
    )
}
