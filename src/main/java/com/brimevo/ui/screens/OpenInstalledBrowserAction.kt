/*
 * Callable wrapper that passes the stored browser's package name to the context's openApp, for use
 * as a click callback.
 */
package com.brimevo.ui.screens

import android.content.Context

internal class OpenInstalledBrowserAction(
    private val context: Context,
    private val browser: BrowserInfo
) {
    operator fun invoke() {
        context.openApp(browser.packageName)
    }
}
