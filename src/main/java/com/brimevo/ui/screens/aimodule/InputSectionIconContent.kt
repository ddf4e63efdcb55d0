/*
 * Picks the glyph shown inside the send button: an in-progress indicator while development runs,
 * otherwise a send icon whose tint shows whether the input holds non-blank text.
 */
package com.brimevo.ui.screens.aimodule

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Send
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import com.brimevo.core.i18n.Strings

/**
 * 输入框图标内容
 *
 * 在AI模块开发界面中显示输入区域的图标，
 * 根据当前状态显示发送按钮或发送中指示器。
 */
@Composable
internal fun InputSectionIconContent(
    isDeveloping: Boolean,
    userInput: String
) {
    // SendingIndicator takes the icon's place while developing, so the tint choice below applies
    // only when idle.
    if (isDeveloping) {
        SendingIndicator()
    } else {
        Icon(
            imageVector = Icons.Default.Send,
            contentDescription = Strings.startDevelopment,
            tint = if (userInput.isNotBlank()) {
                MaterialTheme.colorScheme.primary
            } else {
                // Blank or whitespace-only input, such as "  ", gets this dimmed half-alpha tint,
                // matching the disabled state of the send button.
                MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.5f)
            }
        )
    }
}
