/*
 * Renders the debug console header as a composable object made of two groups pushed apart. The
 * left group shows a terminal icon, the title, and badges for the error and warning counts, which
 * are recounted from the message list on every recomposition. The right group has four 36dp icon
 * buttons. Copy builds a CopyAllLogsAction from the same list, clipboard, context and time format.
 * Clear, expand and close hand off to the callbacks the caller passes in. The header keeps no
 * state of its own; isExpanded only chooses which expand icon is drawn.
 */
package com.brimevo.ui.webview

import android.content.Context

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Terminal
import androidx.compose.material3.Badge
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.unit.dp

import com.brimevo.core.i18n.Strings

import java.text.SimpleDateFormat

/**
 * Header row of the web debug console panel with copy/clear/expand/close actions.
 */
internal class ConsolePanelHeaderContent(
    private val primary: Color,
    private val onSurface: Color,
    private val consoleMessages: List<ConsoleLogEntry>,
    private val errorColor: Color,
    private val onClear: () -> Unit,
    private val onExpandToggle: () -> Unit,
    private val onClose: () -> Unit,
    private val clipboardManager: ClipboardManager,
    private val context: Context,
    private val timeFormat: SimpleDateFormat,
    private val onSurfaceVariant: Color,
    private val isExpanded: Boolean
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // SpaceBetween sends the title group to the start and the action buttons to the end of the
        // full-width row.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The icon has no content description; the title text beside it names the panel.
                Icon(
                    imageVector = Icons.Outlined.Terminal,
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    tint = primary
                )
                Text(
                    text = Strings.console,
                    style = MaterialTheme.typography.titleSmall,
                    color = onSurface
                )

                // The list is scanned in full twice on each recomposition, and levels other than
                // ERROR and WARNING fall into neither count. For example, three ERROR entries and
                // one WARNING entry give errorCount 3 and warningCount 1.
                val errorCount = consoleMessages.count { it.level == ConsoleLevel.ERROR }
                val warningCount = consoleMessages.count { it.level == ConsoleLevel.WARNING }

                // Each badge appears only for a nonzero count, so an empty list shows no badges.
                if (errorCount > 0) {
                    Badge(containerColor = errorColor) {
                        ConsoleErrorBadge(errorCount)
                    }
                }
                if (warningCount > 0) {
                    // The warning badge colour is fixed here, while the error badge takes the
                    // errorColor parameter.
                    Badge(containerColor = Color(0xFFFFB74D)) {
                        ConsoleWarningBadge(warningCount)
                    }
                }
            }

            Row(
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.Top
            ) {
                // A new copy action is built on each recomposition, so it always holds the list
                // and format currently passed in.
                IconButton(
                    onClick = CopyAllLogsAction(consoleMessages, clipboardManager, context, timeFormat),
                    modifier = Modifier.size(36.dp)
                ) {
                    ConsoleCopyIcon(onSurfaceVariant)
                }
                IconButton(onClick = onClear, modifier = Modifier.size(36.dp)) {
                    ConsoleClearIcon(onSurfaceVariant)
                }
                // Expanded state lives with the caller: onExpandToggle must lead to a header
                // rebuilt with the new isExpanded value for the icon to change.
                IconButton(onClick = onExpandToggle, modifier = Modifier.size(36.dp)) {
                    ConsoleExpandIcon(isExpanded, onSurfaceVariant)
                }
                IconButton(onClick = onClose, modifier = Modifier.size(36.dp)) {
                    ConsoleCloseIcon(onSurfaceVariant)
                }
            }
        }
    }
}
