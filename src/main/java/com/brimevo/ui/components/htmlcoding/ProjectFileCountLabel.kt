/*
 * Shows how many project files the list holds as a bare number in the primary colour.
 */
package com.brimevo.ui.components.htmlcoding

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.brimevo.core.ai.htmlcoding.ProjectFileInfo

@Composable
internal fun ProjectFileCountLabel(files: List<ProjectFileInfo>) {
    // Only the count is shown, with no words around it, so an empty list renders as "0".
    Text(
        "${files.size}",
        style = MaterialTheme.typography.labelMedium,
        color = MaterialTheme.colorScheme.primary,
        modifier = Modifier.padding(horizontal = 8.dp, vertical = 2.dp)
    )
}
