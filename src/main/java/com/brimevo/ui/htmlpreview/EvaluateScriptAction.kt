/*
 * Runs a script in the current WebView and records its result as a console entry, so evaluated
 * expressions appear beside the page's own logs.
 */
package com.brimevo.ui.htmlpreview

import android.webkit.WebView

import androidx.compose.runtime.MutableState

internal class EvaluateScriptAction(
    private val webView: MutableState<WebView?>,
    private val consoleMessages: MutableState<List<ConsoleLogEntry>>
) : (String) -> Unit {
    override fun invoke(script: String) {
        webView.value?.evaluateJavascript(script) { result ->
            consoleMessages.value = consoleMessages.value + ConsoleLogEntry(
                level = ConsoleLevel.LOG,
                message = "=> $result",
                source = "eval",
                line = 0,
                timestamp = System.currentTimeMillis()
            )
        }
    }
}
