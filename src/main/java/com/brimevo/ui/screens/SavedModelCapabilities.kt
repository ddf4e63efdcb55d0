/*
 * Adds one lazy-list item per entry in the model's capabilities, each drawn as a small chip: its
 * display name on a secondary-container surface with an extra-small shape.
 */
package com.brimevo.ui.screens

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.brimevo.data.model.SavedModel

internal fun LazyListScope.SavedModelCapabilities(model: SavedModel) {
    val capabilities = model.capabilities
    // With a null key, each item is identified by its position, so reordering capabilities
    // recomposes chips by index; an empty list adds no items.
    items(
        count = capabilities.size,
        key = null,
        contentType = { null }
    ) { index ->
        val capability = capabilities[index]
        Surface(
            shape = MaterialTheme.shapes.extraSmall,
            color = MaterialTheme.colorScheme.secondaryContainer
        ) {
            Text(
                text = capability.displayName,
                modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
                style = MaterialTheme.typography.labelSmall,
                color = MaterialTheme.colorScheme.onSecondaryContainer
            )
        }
    }
}
