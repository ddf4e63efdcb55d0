/*
 * Provides the top bar's action buttons: a console toggle with an error-count badge, then back,
 * forward and reload. Every input is caller-owned state, so clicks write to or act through values
 * the web view screen shares, and back and forward are enabled only while the caller keeps those
 * flags true.
 */
package com.brimevo.ui.webview

import android.webkit.WebView
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.ArrowForward
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Terminal
import androidx.compose.material.icons.outlined.Terminal
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

/**
 * 顶部栏操作按钮
 */
@Composable
internal fun RowScope.TopBarActions(
    showConsole: MutableState<Boolean>,
    consoleMessages: MutableState<List<ConsoleLogEntry>>,
    webViewRef: MutableState<WebView?>,
    canGoBack: MutableState<Boolean>,
    canGoForward: MutableState<Boolean>
) {
    // Flipping the flag lets the caller show or hide the console panel.
    IconButton(onClick = { showConsole.value = !showConsole.value }) {
        // The count is recomputed on recomposition; two errors among five messages show a badge of
        // 2, and zero errors show no badge.
        BadgedBox(badge = {
            val errorCount = consoleMessages.value.count { it.level == ConsoleLevel.ERROR }
            if (errorCount > 0) {
                Badge { Text(errorCount.toString()) }
            }
        }) {
            Icon(if (showConsole.value) Icons.Filled.Terminal else Icons.Outlined.Terminal, contentDescription = "控制台")
        }
    }
    // Navigation calls are skipped while the WebView reference is still null.
    IconButton(onClick = { webViewRef.value?.goBack() }, enabled = canGoBack.value) {
        Icon(Icons.AutoMirrored.Filled.ArrowBack, "后退")
    }
    IconButton(onClick = { webViewRef.value?.goForward() }, enabled = canGoForward.value) {
        Icon(Icons.AutoMirrored.Filled.ArrowForward, "前进")
    }
    IconButton(onClick = { webViewRef.value?.reload() }) {
        Icon(Icons.Filled.Refresh, "刷新")
    }
}
