/*
 * Pairs an icon and label with the action its click runs.
 */
package com.brimevo.ui.components

import androidx.compose.ui.graphics.vector.ImageVector

private data class ContextMenuItem(
    val icon: ImageVector,
    val label: String,
    val onClick: () -> Unit
)
