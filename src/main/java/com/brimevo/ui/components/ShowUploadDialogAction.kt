/*
 * Opens the upload dialog by setting the shared flag to true when invoked.
 */
package com.brimevo.ui.components

import androidx.compose.runtime.MutableState

internal class ShowUploadDialogAction(
    private val showUploadDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showUploadDialog.value = true
    }
}
