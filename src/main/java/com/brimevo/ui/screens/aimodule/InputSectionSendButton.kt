/*
 * Wraps the icon content in a button that calls onSend when clicked.
 */
package com.brimevo.ui.screens.aimodule

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

/**
 * 输入区域发送按钮
 *
 * 在AI模块开发界面中显示输入区域的发送按钮。
 *
 * @param onSend 发送回调
 * @param isDeveloping 是否正在开发中
 * @param userInput 当前输入文本
 */
@Composable
internal fun InputSectionSendButton(
    onSend: () -> Unit,
    isDeveloping: Boolean,
    userInput: String
) {
    IconButton(
        onClick = onSend,
        enabled = !isDeveloping && userInput.isNotBlank()
    ) {
        InputSectionIconContent(
            isDeveloping = isDeveloping,
            userInput = userInput
        )
    }
}
