/*
 * Draws a close icon button for the module selector's navigation slot. Tapping it calls the
 * dismiss callback given at construction.
 */
package com.brimevo.ui.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import com.brimevo.core.i18n.Strings

/**
 * 模块选择器的导航图标
 */
internal class ModuleSelectorNavIcon(
    private val onDismiss: () -> Unit
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Strings.close is used as the icon's content description for accessibility.
        IconButton(onClick = onDismiss) { Icon(Icons.Default.Close, Strings.close) }
    }
}
