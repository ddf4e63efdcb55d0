/*
 * Callable wrapper that hands the recommended browser's downloadUrl to the context's openUrl, so
 * it can be used directly as a click callback.
 */
package com.brimevo.ui.screens

import android.content.Context

internal class OpenRecommendedBrowserDownloadAction(
    private val context: Context,
    private val browser: RecommendedBrowser
) {
    operator fun invoke() {
        context.openUrl(browser.downloadUrl)
    }
}
