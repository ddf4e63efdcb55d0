package com.brimevo.ui.components

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

/**
 * 预设选择对话框的关闭按钮
 */
internal class PresetSelectorCloseIcon(
    private val onDismiss: () -> Unit,
) : Function2<Composer, Int, Unit> {
    @Composable
    override fun invoke(
        composer: Composer,
        changed: Int,
    ) {
        // Tapping calls onDismiss directly. This class keeps no state beyond that callback.
        IconButton(
            onClick = onDismiss,
            content = `ComposableSingletons$ExtensionModuleCardKt`.`lambda-29`,
        )
    }
}
