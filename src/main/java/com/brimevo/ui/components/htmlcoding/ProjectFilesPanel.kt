package com.brimevo.ui.components.htmlcoding

import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material.icons.outlined.Description
import androidx.compose.material.icons.outlined.Visibility
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.brimevo.core.ai.htmlcoding.ProjectFileInfo
import com.brimevo.core.ai.htmlcoding.ProjectFileType
import com.brimevo.core.i18n.Strings

/** The files the agent wrote: one group a file name, its newest version first, older versions when expanded. */
@Composable
fun ProjectFilesPanel(
    files: List<ProjectFileInfo>,
    isExpanded: Boolean,
    onExpandChange: (Boolean) -> Unit,
    onFileClick: (ProjectFileInfo) -> Unit,
    onPreviewClick: (ProjectFileInfo) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The whole header row toggles the panel.
    Surface(modifier = modifier.fillMaxWidth(), shape = RoundedCornerShape(12.dp), color = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.5f)) {
        Column {
            Row(
                modifier = Modifier.fillMaxWidth().clickable { onExpandChange(!isExpanded) }.padding(start = 12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(Strings.htmlCodingProjectFiles, fontWeight = FontWeight.Medium, modifier = Modifier.weight(1f))
                ProjectFileCountLabel(files)
                ProjectFilesPanelToggle(isExpanded, onExpandChange)
            }
            if (isExpanded) {
                // Groups keep the order in which each base name first appears in files. The base
                // name drops only a _v<digits> right before the last extension: "page_v10.css"
                // gives "page.css", while "app_v2.min.js" and "notes_v3" stay as they are.
                files.groupBy { it.baseName() }.forEach { (_, versions) ->
                    val sorted = versions.sortedByDescending { it.version }
                    FileGroupItem(sorted.first(), sorted.drop(1), onFileClick, onPreviewClick)
                }
            }
        }
    }
}

/** The file name without its version suffix, e.g. index_v2.html gives index.html. */
private fun ProjectFileInfo.baseName() = name.replace(Regex("_v\\d+(?=\\.[^.]+$)"), "")

@Composable
internal fun FileGroupItem(
    latestFile: ProjectFileInfo,
    versions: List<ProjectFileInfo>,
    onFileClick: (ProjectFileInfo) -> Unit,
    onPreviewClick: (ProjectFileInfo) -> Unit,
) {
    Column {
        Row(
            modifier = Modifier.fillMaxWidth().clickable(onClick = FileGroupItemFileClick(onFileClick, latestFile)).padding(horizontal = 12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(Icons.Outlined.Description, contentDescription = null, tint = MaterialTheme.colorScheme.primary)
            Text(latestFile.name, modifier = Modifier.weight(1f).padding(start = 8.dp))
            Text(latestFile.formatTime(), style = MaterialTheme.typography.labelSmall, color = MaterialTheme.colorScheme.outline)
            // Only an HTML latest file gets a preview button here.
            if (latestFile.type == ProjectFileType.HTML) {
                IconButton(onClick = FileGroupItemLatestPreviewClick(onPreviewClick, latestFile)) {
                    Icon(Icons.Outlined.Visibility, contentDescription = Strings.htmlCodingPreview + " " + latestFile.name)
                }
            }
        }
        // Older versions, newest first, are indented under the latest.
        versions.forEach { version ->
            Row(modifier = Modifier.fillMaxWidth().clickable(onClick = FileGroupItemFileClick(onFileClick, version)).padding(start = 20.dp)) {
                // The trailing () draws the returned row content.
                FileGroupItemVersionRow(version, onPreviewClick)()
            }
        }
    }
}

/** One project file's code, with close and open-in-browser buttons. */
@Composable
fun FilePreviewPanel(
    fileInfo: ProjectFileInfo?,
    content: String?,
    onClose: () -> Unit,
    onOpenInBrowser: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // With no file the panel draws nothing at all.
    if (fileInfo == null) return
    Surface(modifier = modifier.fillMaxWidth(), shape = RoundedCornerShape(12.dp), tonalElevation = 2.dp) {
        Column {
            Row(modifier = Modifier.fillMaxWidth().padding(start = 12.dp), verticalAlignment = Alignment.CenterVertically) {
                Text(fileInfo.name, fontWeight = FontWeight.Medium, modifier = Modifier.weight(1f))
                IconButton(onClick = onOpenInBrowser, content = openInBrowserIcon)
                IconButton(onClick = onClose) { Icon(Icons.Outlined.Close, contentDescription = Strings.close) }
            }
            // A null content shows as empty code.
            FilePreviewCodeContent(content.orEmpty(), fileInfo, HtmlCodingColors.codeBlockColors(isSystemInDarkTheme()))()
        }
    }
}
