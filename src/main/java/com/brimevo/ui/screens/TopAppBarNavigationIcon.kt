/*
 * Wraps the caller's back callback in a top-bar icon button that shows a back arrow.
 */
package com.brimevo.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

/**
 * “Linux 环境”页顶部导航图标
 */
internal class TopAppBarNavigationIcon(
    private val onBack: () -> Unit
) {
    @Composable
    operator fun invoke() {
        // The icon has a null content description, so accessibility services get no label for this
        // button.
        IconButton(
            onClick = onBack,
            content = { Icon(Icons.Filled.ArrowBack, contentDescription = null) }
        )
    }
}
