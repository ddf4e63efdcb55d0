/*
 * Draws the label inside the advanced-options button from one Boolean state: an arrow icon showing
 * whether the section is open, then the localized title. Give it the same state object as
 * AddApiKeyToggleAdvanced so the icon changes after each click.
 */
package com.brimevo.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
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

/** Label content for the advanced-options button: expand/collapse icon + title. */
internal class AddApiKeyAdvancedOptionsLabel(
    private val showAdvancedOptionsState: MutableState<Boolean>
) {
    @Composable
    fun RowScope.Content() {
        // ExpandLess while the options are shown and ExpandMore while hidden; the text beside the
        // icon labels the button, so the icon has no content description.
        Icon(
            if (readShowAdvancedOptions(showAdvancedOptionsState)) Icons.Default.ExpandLess else Icons.Default.ExpandMore,
            contentDescription = null,
            modifier = Modifier.size(18.dp)
        )
        Spacer(Modifier.width(4.dp))
        Text(Strings.advancedOptions)
    }
}
