/*
 * Runs the delete callback first, then hides the delete confirmation by setting its shared flag to
 * false.
 */
package com.brimevo.ui.components

import androidx.compose.runtime.MutableState

internal class IconGridItemDeleteAction(
    private val onDelete: () -> Unit,
    private val showDeleteConfirm: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        onDelete()
        setIconGridItemShowDeleteConfirm(showDeleteConfirm, false)
    }
}
