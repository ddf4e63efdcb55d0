/*
 * Empties the shared console log by assigning a new empty list, so any composable reading it
 * recomposes.
 */
package com.brimevo.ui.webview

import androidx.compose.runtime.MutableState

/**
 * 清除控制台消息
 */
internal class ClearConsoleAction(
    private val consoleMessages: MutableState<List<ConsoleLogEntry>>
) : () -> Unit {
    override fun invoke() {
        consoleMessages.value = emptyList()
    }
}
