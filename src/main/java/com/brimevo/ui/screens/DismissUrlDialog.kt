package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState

/**
 * Handles dismissing the URL input dialog: hide dialog and clear the import URL.
 */
internal class DismissUrlDialog(
    private val showUrlDialog: MutableState<Boolean>,
    private val importUrl: MutableState<String>
) : (() -> Unit) {
    override fun invoke() {
        // Clearing the URL as well leaves no stale text for the next time the dialog opens.
        setShowUrlDialog(showUrlDialog, false)
        setImportUrl(importUrl, "")
    }
}
