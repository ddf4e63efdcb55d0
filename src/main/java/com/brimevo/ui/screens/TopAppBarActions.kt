package com.brimevo.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.FileUpload
import androidx.compose.material.icons.outlined.LibraryAdd
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import com.brimevo.R

/**
 * Top bar action icons; order here sets their left-to-right order.
 */
private class TopAppBarActions(
    private val onNavigateToEditor: (String?) -> Unit,
    private val showImportDialog: MutableState<Boolean>,
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(rowScope: RowScope) {
        // Only raises the flag; whoever reads showImportDialog shows the dialog.
        IconButton(onClick = { showImportDialog.value = true }) {
            Icon(Icons.Outlined.FileUpload, stringResource(R.string.module_import))
        }
        // Null means no existing item is passed, matching the create label.
        IconButton(onClick = { onNavigateToEditor(null) }) {
            Icon(Icons.Outlined.LibraryAdd, stringResource(R.string.dashboard_create))
        }
    }
}
