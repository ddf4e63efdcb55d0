package com.brimevo.ui.components

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

/**
 * 模块选择器的导航图标
 */
internal class ModuleSelectorNavIcon(
    private val onDismiss: () -> Unit
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Clicking just calls onDismiss; the button keeps no state of its own.
        IconButton(onClick = onDismiss) { }
    }
}
