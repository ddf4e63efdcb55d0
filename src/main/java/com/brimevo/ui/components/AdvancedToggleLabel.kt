/*
 * Renders the advanced-settings button label from a single Boolean state, so the text and the
 * chevron always agree. Reading the state here makes the label recompose whenever the toggle
 * action flips it.
 */
package com.brimevo.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ExpandLess
import androidx.compose.material.icons.filled.ExpandMore
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.brimevo.core.i18n.Strings

/**
 * Label of the advanced settings toggle button — collapse/expand text
 * plus a chevron matching the current state.
 */
@Composable
internal fun RowScope.AdvancedToggleLabel(
    showAdvanced: MutableState<Boolean>,
) {
    // True means the section is open, so the text offers to collapse it.
    Text(if (showAdvanced.value) Strings.collapse else Strings.expand)
    // The icon is decorative: its contentDescription is null because the text beside it already
    // names the action.
    Icon(
        imageVector = if (showAdvanced.value)
            Icons.Default.ExpandLess else Icons.Default.ExpandMore,
        contentDescription = null,
        modifier = Modifier.size(18.dp),
    )
}
