/*
 * Closes the delete confirmation by setting the shared flag to false, without deleting anything.
 */
package com.brimevo.ui.components

import androidx.compose.runtime.MutableState

internal class IconGridItemHideDeleteConfirm(
    private val showDeleteConfirm: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        setIconGridItemShowDeleteConfirm(showDeleteConfirm, false)
    }
}
