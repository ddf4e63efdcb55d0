/*
 * Passes three entries to ChangeItem in a fixed order, each with an emoji marker and a localized
 * description, and must be called inside column content.
 */
package com.brimevo.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import com.brimevo.core.i18n.Strings

@Composable
fun ColumnScope.VersionSectionContent() {
    ChangeItem("✨", Strings.bootAutoStartAndScheduled)
    ChangeItem("💾", Strings.dataBackupExportImport)
    ChangeItem("✨", Strings.fullscreenStatusBarOverlay)
}
