/*
 * Draws a full-width row with one clickable surface per title, and highlights the surface whose
 * index equals currentTab. A click invokes a TabSelectAction built from that index and the shared
 * currentTab. TabItemContent fills each surface from the selection flag, icon pairs and title.
 */
package com.brimevo.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import kotlin.Pair

internal class ModuleTabsContent(
    private val tabs: List<String>,
    private val currentTab: MutableIntState,
    private val tabIcons: List<Pair<ImageVector, ImageVector>>,
) : @Composable (() -> Unit) {
    @Composable
    override fun invoke() {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top
        ) {
            tabs.forEachIndexed { index, title ->
                val selected = currentTab.intValue == index
                Surface(
                    onClick = remember(index) { TabSelectAction(index, currentTab) },
                    modifier = Modifier.weight(1f),
                    shape = RoundedCornerShape(12.dp),
                    color = if (selected) MaterialTheme.colorScheme.primaryContainer else Color.Transparent
                ) {
                    TabItemContent(selected, tabIcons, index, title)
                }
            }
        }
    }
}
