/*
 * Flips the shared console-expanded flag on each call, using the value read at that moment.
 */
package com.brimevo.ui.webview

import androidx.compose.runtime.MutableState

/**
 * 控制台展开/收起切换
 */
internal class ToggleConsoleExpandedAction(
    private val isConsoleExpanded: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        isConsoleExpanded.value = !isConsoleExpanded.value
    }
}
