/*
 * A composable lambda with a ColumnScope receiver, so it can be passed where a card's column
 * content is expected. It lays out its own padded Column holding a header row and a fixed,
 * hand-written list of VersionSection calls. Only the first section receives
 * ChangelogSections.latestChanges, which renders VersionSectionContent. Every later section gets
 * versionOnly, an empty lambda, so those sections have no body.
 */
package com.brimevo.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.History
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.brimevo.core.i18n.Strings

// Changelog card body: a header row followed by one section per release, newest first.
internal val changelogCardContent: @Composable ColumnScope.() -> Unit = {
    Column(modifier = Modifier.padding(20.dp)) {
        // The icon, the 8 dp gap and the title share one row, centred vertically so the 20 dp icon
        // lines up with the title text.
        Row(verticalAlignment = Alignment.CenterVertically) {
            // A null contentDescription marks the icon as decorative, so accessibility services
            // skip it and read only the title beside it.
            Icon(
                Icons.Outlined.History,
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = Color(0xFF4CAF50)
            )
            Spacer(modifier = Modifier.width(8.dp))
            Text(
                text = Strings.changelog,
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.titleMedium
            )
        }
        // 16 dp separates the header from the first section. After that, 12 dp spacers sit only
        // between sections, with none after the last.
        Spacer(modifier = Modifier.height(16.dp))
        // Only this call passes true as the second argument; the other calls leave that parameter
        // at its default.
        VersionSection("v1.9.5", true, ChangelogSections.latestChanges)
        Spacer(modifier = Modifier.height(12.dp))
        // To add a release, insert another VersionSection together with a spacer; sections appear
        // in the order they are written here.
        VersionSection("v1.9.0", content = ChangelogSections.versionOnly)
        Spacer(modifier = Modifier.height(12.dp))
        VersionSection("v1.8.5", content = ChangelogSections.versionOnly)
        Spacer(modifier = Modifier.height(12.dp))
        VersionSection("v1.8.0", content = ChangelogSections.versionOnly)
        Spacer(modifier = Modifier.height(12.dp))
        VersionSection("v1.8.0", content = ChangelogSections.versionOnly)
        Spacer(modifier = Modifier.height(12.dp))
        VersionSection("v1.7.7", content = ChangelogSections.versionOnly)
        Spacer(modifier = Modifier.height(12.dp))
        VersionSection("v1.7.6", content = ChangelogSections.versionOnly)
        Spacer(modifier = Modifier.height(12.dp))
        VersionSection("v1.7.5", content = ChangelogSections.versionOnly)
        Spacer(modifier = Modifier.height(12.dp))
        VersionSection("v1.7.4", content = ChangelogSections.versionOnly)
        Spacer(modifier = Modifier.height(12.dp))
        VersionSection("v1.7.3", content = ChangelogSections.versionOnly)
        Spacer(modifier = Modifier.height(12.dp))
        VersionSection("v1.7.2", content = ChangelogSections.versionOnly)
        Spacer(modifier = Modifier.height(12.dp))
        VersionSection("v1.7.1", content = ChangelogSections.versionOnly)
        Spacer(modifier = Modifier.height(12.dp))
        VersionSection("v1.7.0", content = ChangelogSections.versionOnly)
        Spacer(modifier = Modifier.height(12.dp))
        VersionSection("v1.6.0", content = ChangelogSections.versionOnly)
        Spacer(modifier = Modifier.height(12.dp))
        VersionSection("v1.5.0", content = ChangelogSections.versionOnly)
        Spacer(modifier = Modifier.height(12.dp))
        VersionSection("v1.3.0", content = ChangelogSections.versionOnly)
        Spacer(modifier = Modifier.height(12.dp))
        VersionSection("v1.2.x", content = ChangelogSections.versionOnly)
        Spacer(modifier = Modifier.height(12.dp))
        VersionSection("v1.1.0", content = ChangelogSections.versionOnly)
        Spacer(modifier = Modifier.height(12.dp))
        VersionSection("v1.0.0", content = ChangelogSections.versionOnly)
    }
}
