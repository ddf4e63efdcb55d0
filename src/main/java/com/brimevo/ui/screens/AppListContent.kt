package com.brimevo.ui.screens

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import com.brimevo.core.appmodifier.InstalledAppInfo

/**
 * App List Content
 * Holds apps and selectedApp references internally
 */
internal class InstalledAppListContent(
    private val apps: MutableState<List<InstalledAppInfo>>,
    private val selectedApp: MutableState<InstalledAppInfo?>
) : (LazyListScope) -> Unit {
    /**
     * Builds the list rows from the current apps value; tapping a row stores that app in
     * selectedApp.
     */
    override fun invoke(lazyListScope: LazyListScope) {
        with(lazyListScope) {
            val currentApps = apps.value
            // Rows are keyed by package name so each row keeps its state when the list changes.
            // Two apps with the same package name would make the lazy list throw.
            items(
                items = currentApps,
                key = { it.packageName }
            ) { app ->
                AppListItem(
                    app = app,
                    onClick = { selectedApp.value = app }
                )
            }
        }
    }
}
