/*
 * Draws one recommended-browser card for a lazy list index and wires its Play Store and download
 * actions to the context. The card is flagged as installed when any entry in the shared
 * installed-browsers state has the same package name.
 */
package com.brimevo.ui.screens

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal class RecommendedBrowserItemContent(
    private val items: List<RecommendedBrowser>,
    private val installedBrowsersState: MutableState<List<BrowserInfo>>,
    private val context: Context
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope, index: Int) {
        // The index must lie within items, or the list lookup throws IndexOutOfBoundsException.
        val browser = items[index]
        val installedBrowsers = readInstalledBrowsers(installedBrowsersState)
        // This is a linear scan of the installed list for each item, and an empty list gives
        // false.
        val isInstalled = installedBrowsers.any { it.packageName == browser.packageName }
        RecommendedBrowserCard(
            browser = browser,
            isInstalled = isInstalled,
            onGooglePlay = OpenRecommendedBrowserInPlayStoreAction(context, browser)::invoke,
            onDownload = OpenRecommendedBrowserDownloadAction(context, browser)::invoke
        )
    }
}
