/*
 * Wraps the dismiss callback in an icon button whose content is the shared close icon, for use as
 * a composable slot.
 */
package com.brimevo.ui.components

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

/**
 * 预设选择对话框的关闭按钮
 */
internal class PresetSelectorCloseIcon(
    private val onDismiss: () -> Unit,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        IconButton(
            onClick = onDismiss,
            content = ExtensionModuleCardSingletons.closeIcon,
        )
    }
}
