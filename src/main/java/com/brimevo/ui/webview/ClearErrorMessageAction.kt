/*
 * Resets the shared error-message state to null each time it is invoked as a no-argument callback.
 */
package com.brimevo.ui.webview

import androidx.compose.runtime.MutableState

/**
 * 清除错误消息
 */
internal class ClearErrorMessageAction(
    private val errorMessage: MutableState<String?>
) : () -> Unit {
    override fun invoke() {
        errorMessage.value = null
    }
}
