/*
 * Renders the console panel inside an AnimatedVisibility scope. It wires the panel's four
 * callbacks to small action objects. Those objects change the same shared states that this class
 * holds, so toggling, clearing, running scripts and closing all flow back through that state.
 */
package com.brimevo.ui.webview

import android.webkit.WebView
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

/**
 * 控制台面板内容（AnimatedVisibility 内）
 */
internal class ConsolePanelContent(
    private val consoleMessages: MutableState<List<ConsoleLogEntry>>,
    private val isConsoleExpanded: MutableState<Boolean>,
    private val webViewRef: MutableState<WebView?>,
    private val showConsole: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(scope: AnimatedVisibilityScope) {
        with(scope) {
            // Reading both values here makes this composable recompose whenever the log list or
            // the expanded flag changes.
            val currentConsoleMessages = consoleMessages.value
            val currentIsConsoleExpanded = isConsoleExpanded.value
            // Each callback is remembered without keys, so one instance survives recomposition and
            // keeps the state objects it captured on first composition.
            ConsolePanel(
                messages = currentConsoleMessages,
                isExpanded = currentIsConsoleExpanded,
                onExpandToggle = remember { ToggleConsoleExpandedAction(isConsoleExpanded) },
                onClear = remember { ClearConsoleAction(consoleMessages) },
                onExecuteScript = remember { EvaluateScriptCallback(webViewRef, consoleMessages) },
                onClose = remember { HideConsoleAction(showConsole) }
            )
        }
    }
}
