/*
 * Hides the console by setting the shared visibility flag to false when invoked.
 */
package com.brimevo.ui.webview

import androidx.compose.runtime.MutableState

/**
 * 隐藏控制台
 */
internal class HideConsoleAction(
    private val showConsole: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showConsole.value = false
    }
}
