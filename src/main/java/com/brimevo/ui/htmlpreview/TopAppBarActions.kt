/*
 * Supplies four icon buttons for a top app bar row: toggle the source view, reload the WebView,
 * toggle dev tools, and open the file in a separate activity. Each button only flips or reads the
 * MutableState objects passed in, so the caller owns that state and reacts to its changes.
 */
package com.brimevo.ui.htmlpreview

import android.content.Context
import android.content.Intent
import android.webkit.WebView

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Code
import androidx.compose.material.icons.filled.DevicesOther
import androidx.compose.material.icons.filled.OpenInBrowser
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
internal fun RowScope.TopAppBarActions(
    showSourceDialog: MutableState<Boolean>,
    webView: MutableState<WebView?>,
    showDevTools: MutableState<Boolean>,
    consoleMessages: MutableState<List<ConsoleLogEntry>>,
    filePath: String?,
    context: Context
)
{
    IconButton(onClick = { showSourceDialog.value = !showSourceDialog.value }) {
        Icon(Icons.Default.Code, contentDescription = "View Source")
    }
    // Reload does nothing until the WebView has been created and stored.
    IconButton(onClick = { webView.value?.reload() }) {
        Icon(Icons.Default.Refresh, contentDescription = "Reload")
    }
    IconButton(onClick = { showDevTools.value = !showDevTools.value }) {
        BadgedBox(badge = {
            if (consoleMessages.value.any { it.level == ConsoleLevel.ERROR }) {
                Badge { Text("!") }
            }
        }) {
            Icon(Icons.Default.DevicesOther, contentDescription = "DevTools")
        }
    }
    IconButton(onClick = {
        filePath?.let {
            context.startActivity(
                Intent(context, com.brimevo.ui.video.WebContainerActivity::class.java)
                    .putExtra(com.brimevo.ui.video.WebContainerActivity.EXTRA_FILE_PATH, it))
        }
    }) {
        Icon(Icons.Default.OpenInBrowser, contentDescription = "Open in Browser")
    }
}
