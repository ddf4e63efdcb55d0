/*
 * Renders an icon button that calls the stored onBack callback when clicked and draws
 * BrowserKernelScreenIcons.backIcon as its content.
 */
package com.brimevo.ui.screens

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

/**
 * Back button
 */
internal class BackIconButtonContent(
    private val onBack: () -> Unit
) {
    @Composable
    operator fun invoke() {
        IconButton(onClick = onBack, content = BrowserKernelScreenIcons.backIcon)
    }
}
