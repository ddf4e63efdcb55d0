/*
 * Fills a dropdown menu for one saved model with edit, set-default and delete entries, leaving out
 * set-default when the model is already the default. The showMenu state is owned by the caller,
 * and every entry writes to it.
 */
package com.brimevo.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.brimevo.data.model.SavedModel

// Each menu item closes the menu before running its action.
@Composable
internal fun ColumnScope.SavedModelMenuContent(
    onEdit: () -> Unit,
    model: SavedModel,
    onSetDefault: () -> Unit,
    onDelete: () -> Unit,
    showMenu: MutableState<Boolean>
) {
    // The wrapper is rebuilt only when onEdit changes, so it keeps the showMenu it captured at
    // that time.
    val closeMenuAndEdit = remember(onEdit) {
        {
            showMenu.value = false
            onEdit()
        }
    }
    DropdownMenuItem(
        text = SavedModelMenuLabels.editText,
        onClick = closeMenuAndEdit,
        leadingIcon = SavedModelMenuLabels.editIcon
    )
    // Since this remember sits inside the branch, its cached lambda is dropped once the model
    // becomes default and rebuilt if it stops being default.
    if (!model.isDefault) {
        val closeMenuAndSetDefault = remember(onSetDefault) {
            {
                showMenu.value = false
                onSetDefault()
            }
        }
        DropdownMenuItem(
            text = SavedModelMenuLabels.setDefaultText,
            onClick = closeMenuAndSetDefault,
            leadingIcon = SavedModelMenuLabels.setDefaultIcon
        )
    }
    val closeMenuAndDelete = remember(onDelete) {
        {
            showMenu.value = false
            onDelete()
        }
    }
    DropdownMenuItem(
        text = SavedModelMenuLabels.deleteText,
        onClick = closeMenuAndDelete,
        leadingIcon = SavedModelMenuLabels.deleteIcon
    )
}
