/*
 * Draws one tab's label as an icon stacked above its title, 4 dp apart. The icon, colour and font
 * weight all switch on whether the tab is selected. The caller supplies a list of icon pairs and
 * this tab's index into it. That index must be within tabIcons' bounds, or the lookup throws.
 */
package com.brimevo.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

@Composable
internal fun TabItemContent(
    isSelected: Boolean,
    tabIcons: List<kotlin.Pair<ImageVector, ImageVector>>,
    index: Int,
    title: String
) {
    Column(
        modifier = Modifier.padding(vertical = 12.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        // Each pair is destructured as (outlined, filled). For example, a selected tab at index 1
        // shows tabIcons[1].second, and an unselected one shows tabIcons[1].first.
        val tabIcon = tabIcons[index].let { (outlined, filled) ->
            if (isSelected) filled else outlined
        }

        // No content description is set, so the title text below is the tab's only label.
        Icon(
            imageVector = tabIcon,
            contentDescription = null,
            modifier = Modifier.size(22.dp),
            tint = if (isSelected) {
                MaterialTheme.colorScheme.primary
            } else {
                MaterialTheme.colorScheme.onSurfaceVariant
            }
        )

        // Uses the same primary versus onSurfaceVariant choice as the icon, so both change colour
        // together. Selection is also marked by Bold versus Medium weight.
        Text(
            text = title,
            color = if (isSelected) {
                MaterialTheme.colorScheme.primary
            } else {
                MaterialTheme.colorScheme.onSurfaceVariant
            },
            fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Medium,
            style = MaterialTheme.typography.labelMedium
        )
    }
}
