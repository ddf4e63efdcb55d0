package com.brimevo.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

/**
 * The changelog sections' bodies: the latest section lists its changes, the older sections show their version alone.
 */
object ChangelogSections {
    val latestChanges: @Composable ColumnScope.() -> Unit = { VersionSectionContent() }
    val versionOnly: @Composable ColumnScope.() -> Unit = {}
}
