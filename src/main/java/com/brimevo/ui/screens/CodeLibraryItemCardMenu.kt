/*
 * Builds three dropdown rows inside the caller's column scope. Each row pairs a title and an icon
 * composable with a prebuilt click action. Each action combines a no-argument callback with the
 * menu's shared visibility state.
 */
package com.brimevo.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.brimevo.core.ai.htmlcoding.CodeLibraryItem

// Dropdown entries of a code library card: favorite, export to project, delete.
// Each click handler is remembered per callback and also closes the menu.
@Composable
internal fun ColumnScope.CodeLibraryItemCardMenu(
    onToggleFavorite: () -> Unit,
    onExportToProject: () -> Unit,
    onDelete: () -> Unit,
    item: CodeLibraryItem,
    showMenu: MutableState<Boolean>,
) {
    // Only this row's title and icon receive item. The export and delete rows look the same for
    // every item.
    DropdownMenuItem(
        text = { CodeLibraryItemMenuTitle(item) },
        onClick = remember(onToggleFavorite) {
            CodeLibraryItemMenuToggleAction(onToggleFavorite, showMenu)
        },
        leadingIcon = { CodeLibraryItemMenuIcon(item) }
    )
    DropdownMenuItem(
        text = { ExportToProjectMenuTitle() },
        onClick = remember(onExportToProject) {
            // As with the favorite row, only a new onExportToProject rebuilds this action.
            CodeLibraryItemMenuExportAction(onExportToProject, showMenu)
        },
        leadingIcon = { ExportToProjectMenuIcon() }
    )
    DropdownMenuItem(
        text = { DeleteMenuTitle() },
        onClick = remember(onDelete) {
            // Only a new onDelete rebuilds this action. Otherwise it keeps the showMenu holder it
            // was first built with.
            CodeLibraryItemMenuDeleteAction(onDelete, showMenu)
        },
        leadingIcon = { DeleteMenuIcon() }
    )
}
