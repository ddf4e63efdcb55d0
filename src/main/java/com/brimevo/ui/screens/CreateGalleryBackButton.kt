/*
 * Wraps a back-arrow icon button whose clicks go straight to the supplied onBack callback; the
 * icon has no content description.
 */
package com.brimevo.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

internal class CreateGalleryBackButton(
    private val onBack: () -> Unit,
) {
    @Composable
    fun Content() {
        IconButton(onClick = onBack) {
            Icon(Icons.Default.ArrowBack, contentDescription = null)
        }
    }
}
