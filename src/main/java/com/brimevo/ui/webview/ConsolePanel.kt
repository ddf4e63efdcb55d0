/*
 * Draws the web runtime's console panel from a list of ConsoleLogEntry values and the caller's
 * callbacks. It keeps no log list of its own, so clearing, expanding and closing all go back to
 * the caller through onClear, onExpandToggle and onClose. ConsolePanel stacks a header, a
 * scrolling list of entries and the script input, and all three share one remembered time format.
 * ConsoleLogItem draws one entry in its level's color, and CopyAllLogsAction turns the whole list
 * into clipboard text.
 */
package com.brimevo.ui.webview

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.DeleteSweep
import androidx.compose.material.icons.filled.ExpandLess
import androidx.compose.material.icons.filled.ExpandMore
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import com.brimevo.core.i18n.Strings
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The runtime's console: a header with counts and actions, the hooked messages and a line that runs a script. */
@Composable
fun ConsolePanel(
    messages: List<ConsoleLogEntry>,
    isExpanded: Boolean,
    onExpandToggle: () -> Unit,
    onClear: () -> Unit,
    onExecuteScript: (String) -> Unit,
    onClose: () -> Unit
) {
    val context = LocalContext.current
    val clipboardManager = LocalClipboardManager.current
    // Remembered so that every recomposition reuses one formatter; it uses the device's default
    // locale and a 24-hour clock, so 1:05 pm prints as 13:05:00.
    val timeFormat = remember { SimpleDateFormat("HH:mm:ss", Locale.getDefault()) }
    // Keeps the typed script across recompositions and hands it to the input row together with
    // onExecuteScript.
    val scriptInput = remember { mutableStateOf("") }
    val colors = MaterialTheme.colorScheme
    // The panel is 420 dp tall when expanded and 240 dp otherwise; isExpanded comes from the
    // caller, which flips it in onExpandToggle.
    Surface(Modifier.fillMaxWidth().height(if (isExpanded) 420.dp else 240.dp), tonalElevation = 6.dp, shadowElevation = 8.dp) {
        Column {
            ConsolePanelHeaderContent(
                colors.primary, colors.onSurface, messages, colors.error, onClear, onExpandToggle, onClose,
                clipboardManager, context, timeFormat, colors.onSurfaceVariant, isExpanded
            ).invoke()
            HorizontalDivider()
            // weight(1f) gives the list whatever height the header and the input row leave, so
            // only the list scrolls.
            LazyColumn(Modifier.weight(1f)) { ConsoleLogListContent(messages, timeFormat, clipboardManager, context).invoke(this) }
            ConsolePanelInput(scriptInput, onExecuteScript, colors.primary)
        }
    }
}

@Composable
fun ConsoleLogItem(entry: ConsoleLogEntry, timeFormat: SimpleDateFormat, onCopy: () -> Unit) {
    // DEBUG and INFO share the primary color, while WARNING uses a fixed color that does not
    // follow the theme.
    val color = when (entry.level) {
        ConsoleLevel.ERROR -> MaterialTheme.colorScheme.error
        ConsoleLevel.WARNING -> Color(0xFFFFB74D)
        ConsoleLevel.DEBUG, ConsoleLevel.INFO -> MaterialTheme.colorScheme.primary
        ConsoleLevel.LOG -> MaterialTheme.colorScheme.onSurface
    }
    Row(Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 2.dp), verticalAlignment = Alignment.CenterVertically) {
        Text(timeFormat.format(Date(entry.timestamp)), style = MaterialTheme.typography.labelSmall, modifier = Modifier.padding(end = 8.dp))
        Column(Modifier.weight(1f)) {
            Text(entry.message, color = color, fontFamily = FontFamily.Monospace, style = MaterialTheme.typography.bodySmall)
            // The source:line row shows only when a source is known; toLogEntry turns a null
            // source into an empty string, so such messages show no location.
            if (entry.source.isNotEmpty()) Text("${entry.source}:${entry.line}", style = MaterialTheme.typography.labelSmall)
        }
        IconButton(onClick = onCopy, modifier = Modifier.size(28.dp)) {
            Icon(Icons.Filled.ContentCopy, Strings.copy, Modifier.size(14.dp))
        }
    }
}

@Composable
fun ConsoleErrorBadge(count: Int) = Text(count.toString())

@Composable
fun ConsoleWarningBadge(count: Int) = Text(count.toString())

@Composable
fun ConsoleCopyIcon(tint: Color) = Icon(Icons.Filled.ContentCopy, Strings.copy, tint = tint)

@Composable
fun ConsoleClearIcon(tint: Color) = Icon(Icons.Filled.DeleteSweep, Strings.clear, tint = tint)

@Composable
fun ConsoleExpandIcon(isExpanded: Boolean, tint: Color) =
    Icon(if (isExpanded) Icons.Filled.ExpandMore else Icons.Filled.ExpandLess, if (isExpanded) Strings.collapse else Strings.expand, tint = tint)

@Composable
fun ConsoleCloseIcon(tint: Color) = Icon(Icons.Filled.Close, Strings.close, tint = tint)

/** Copies every message, one line each with its time and level, and says so in a toast. */
class CopyAllLogsAction(
    private val consoleMessages: List<ConsoleLogEntry>,
    private val clipboardManager: ClipboardManager,
    private val context: Context,
    private val timeFormat: SimpleDateFormat
) : () -> Unit {
    override fun invoke() {
        // Each entry becomes one line of the form [time] LEVEL: message, using the level's enum
        // name, e.g. [13:05:00] ERROR: x is undefined; source and line are left out, and an empty
        // list copies an empty string.
        val text = consoleMessages.joinToString("\n") { "[${timeFormat.format(Date(it.timestamp))}] ${it.level}: ${it.message}" }
        clipboardManager.setText(AnnotatedString(text))
        // The toast shows after every copy, even when the list was empty.
        Toast.makeText(context, Strings.msgCopied, Toast.LENGTH_SHORT).show()
    }
}
