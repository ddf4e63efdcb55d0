package com.brimevo.core.webview

import android.content.Context
import kotlinx.coroutines.CoroutineScope

/**
 * The "AndroidDownload" JavaScript interface of a page. Its download methods come with the web
 * runtime's downloads (MediaSaver); the HTML preview only hands it the context and its scope.
 */
class DownloadBridge(private val context: Context, private val scope: CoroutineScope)
