package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState

/**
 * This handler sets the import URL when the user edits the field.
 */
internal class ImportUrlChange(
    private val importUrl: MutableState<String>
) : ((String) -> Unit) {
    override fun invoke(url: String) {
        // Each edit stores the raw text; blank input is rejected only on confirm.
        setImportUrl(importUrl, url)
    }
}
