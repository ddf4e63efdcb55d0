/*
 * Returns a no-argument callback that sets the shared showPreview flag to true.
 */
package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState

internal fun announcementPreviewOpen(
    showPreview: MutableState<Boolean>
): () -> Unit = {
    showPreview.value = true
}
