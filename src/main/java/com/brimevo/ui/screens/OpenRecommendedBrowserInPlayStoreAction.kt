/*
 * Callable wrapper that hands the recommended browser's package name to the context's
 * openPlayStore, for use as a click callback.
 */
package com.brimevo.ui.screens

import android.content.Context

internal class OpenRecommendedBrowserInPlayStoreAction(
    private val context: Context,
    private val browser: RecommendedBrowser
) {
    operator fun invoke() {
        context.openPlayStore(browser.packageName)
    }
}
