/*
 * Runs a script typed into the console against the current WebView and appends its result to the
 * shared log as an entry.
 */
package com.brimevo.ui.webview

import android.webkit.WebView
import androidx.compose.runtime.MutableState

/**
 * 执行脚本并回显结果
 */
internal class EvaluateScriptCallback(
    private val webViewRef: MutableState<WebView?>,
    private val consoleMessages: MutableState<List<ConsoleLogEntry>>
) : (String) -> Unit {
    override fun invoke(script: String) {
        // With no WebView created yet, the script is silently dropped.
        val wv = webViewRef.value ?: return
        // The result arrives later as a JSON string. Building a new list, not mutating the old
        // one, is what makes the state change observable.
        wv.evaluateJavascript(script) { result ->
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
