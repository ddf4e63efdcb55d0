/*
 * Composable title block showing one line of title and, below it, either a test-module count or
 * the current URL.
 */
package com.brimevo.ui.webview

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import com.brimevo.data.model.WebApp

/**
 * Web view title column.
 */
@Composable
internal fun WebViewTitleColumn(
        isTestMode: Boolean,
        testModuleIds: List<String>?,
        pageTitle: MutableState<String>,
        webApp: MutableState<WebApp?>,
        currentUrl: MutableState<String>
) {
    // Title precedence: test mode always wins with a fixed label, then a non-empty page title,
    // then the web app's name, and finally the literal fallback when the app is null.
    val displayTitle =
            when {
                isTestMode -> "\ud83e\uddea \u6a21\u5757\u6d4b\u8bd5"
                pageTitle.value.isNotEmpty() -> pageTitle.value
                else -> webApp.value?.name ?: "WebApp"
            }
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        Text(text = displayTitle, maxLines = 1, style = MaterialTheme.typography.titleMedium)

        // The subtitle needs test mode plus at least one id; otherwise, including test mode with
        // null or empty ids, a non-empty URL is shown instead, and nothing when both fail.
        if (isTestMode && !testModuleIds.isNullOrEmpty()) {
            Text(
                    text = "测试 ${testModuleIds.size} 个模块",
                    maxLines = 1,
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.primary)
        } else if (currentUrl.value.isNotEmpty()) {
            Text(
                    text = currentUrl.value,
                    maxLines = 1,
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
    }
}
