/*
 * Shows an HTML preview. The activity reads a file path, inline HTML and a title from its intent
 * and hands them to HtmlPreviewScreen. The screen keeps the WebView, load progress, URL and
 * console entries in state. A remembered factory creates the WebView and writes those states,
 * while the top bar, progress bar, console panel and source dialog read them or reset them. The
 * console panel lists the collected entries, lets one be selected and copied, and sends typed
 * script to the WebView through an action built from the same states.
 */
package com.brimevo.ui.htmlpreview

import android.content.Context
import android.os.Bundle
import android.webkit.WebView
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.ExpandLess
import androidx.compose.material.icons.filled.ExpandMore
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope
import com.brimevo.core.i18n.Strings
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale

/** Previews a local HTML file (or inline HTML) with its source, reload and a DevTools console. */
class HtmlPreviewActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Either extra may be absent. The factory receives both values as they are.
        val filePath = intent.getStringExtra(EXTRA_FILE_PATH)
        val htmlContent = intent.getStringExtra(EXTRA_HTML_CONTENT)
        // The title falls back to the file's name, then to empty text. For "/data/page/index.html"
        // with no title it is "index.html".
        val title = intent.getStringExtra(EXTRA_TITLE) ?: filePath?.let { File(it).name } ?: ""
        setContent {
            MaterialTheme {
                // The activity's lifecycleScope goes to the screen, which passes it to the WebView
                // factory. Back finishes the activity.
                HtmlPreviewScreen(title, filePath, htmlContent, lifecycleScope, onBack = { finish() })
            }
        }
    }

    /**
     * Intent extra keys that a caller puts on the Intent starting this activity.
     */
    companion object {
        const val EXTRA_FILE_PATH = "extra_file_path"
        const val EXTRA_TITLE = "extra_title"
        const val EXTRA_HTML_CONTENT = "extra_html_content"
    }
}

/**
 * Preview screen with a top bar, a progress bar, the page and a sliding console panel. TopAppBar
 * is experimental in Material 3, so this opt-in is needed.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun HtmlPreviewScreen(
    title: String,
    filePath: String?,
    htmlContent: String?,
    lifecycleScope: LifecycleCoroutineScope?,
    onBack: () -> Unit
) {
    val context = LocalContext.current
    // Null until the factory creates the view. The top bar actions and the console panel read it
    // from here.
    val webView = remember { mutableStateOf<WebView?>(null) }
    // Progress runs from 0 to 100 and is divided by 100 for the indicator, so 45 shows as 0.45.
    val loadProgress = remember { mutableStateOf(0) }
    // Starts true, so the bar already shows before the first page event arrives.
    val isLoading = remember { mutableStateOf(true) }
    // Empty until a page starts. While it is empty, the URL line under the title is hidden.
    val currentUrl = remember { mutableStateOf("") }
    // The whole list is replaced on each change, so readers get a new value every time.
    val consoleMessages = remember { mutableStateOf<List<ConsoleLogEntry>>(emptyList()) }
    val showSourceDialog = remember { mutableStateOf(false) }
    val showDevTools = remember { mutableStateOf(false) }
    // The console list starts expanded the first time the panel opens.
    val isDevToolsExpanded = remember { mutableStateOf(true) }
    // Remembered, so AndroidView gets the same factory on every recomposition. The WebView it
    // creates writes back into these states.
    val factory = remember {
        WebViewFactory(lifecycleScope, filePath, htmlContent, webView, loadProgress, isLoading, currentUrl, consoleMessages)
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Column {
                        Text(title, maxLines = 1, overflow = TextOverflow.Ellipsis)
                        // The current URL shows as a second line only once it is known.
                        if (currentUrl.value.isNotEmpty()) {
                            Text(currentUrl.value, style = MaterialTheme.typography.bodySmall, maxLines = 1, overflow = TextOverflow.Ellipsis)
                        }
                    }
                },
                navigationIcon = { IconButton(onClick = onBack) { Icon(Icons.Default.ArrowBack, Strings.back) } },
                actions = { TopAppBarActions(showSourceDialog, webView, showDevTools, consoleMessages, filePath, context) }
            )
        }
    ) { padding ->
        Column(modifier = Modifier.fillMaxSize().padding(padding)) {
            // The progress bar is shown only while a load is running.
            if (isLoading.value) {
                LinearProgressIndicator(progress = { loadProgress.value / 100f }, modifier = Modifier.fillMaxWidth())
            }
            // The page takes whatever height the console panel leaves free.
            AndroidView(factory = factory, modifier = Modifier.fillMaxWidth().weight(1f))
            // The panel slides in from the bottom edge and out to it, using the given offset
            // functions.
            AnimatedVisibility(
                visible = showDevTools.value,
                enter = slideInVertically(initialOffsetY = SlideInFromBottomOffset),
                exit = slideOutVertically(targetOffsetY = SlideOutToBottomOffset)
            ) {
                DevToolsPanel(webView, consoleMessages, isDevToolsExpanded, context)
            }
        }
    }

    // remember sits inside the if, so closing the dialog drops the text and each later opening
    // reads the file again.
    if (showSourceDialog.value) {
        // The file's text is used first. If there is no path or the read fails, the inline HTML is
        // used, and failing that, empty text.
        val source = remember { filePath?.let { runCatching { File(it).readText() }.getOrNull() } ?: htmlContent ?: "" }
        // Scrolling in both directions gives the text unbounded width, so long lines stay whole
        // instead of wrapping.
        AlertDialog(
            onDismissRequest = { showSourceDialog.value = false },
            title = { Text(title) },
            text = {
                Text(
                    source,
                    fontFamily = FontFamily.Monospace,
                    style = MaterialTheme.typography.bodySmall,
                    modifier = Modifier.verticalScroll(rememberScrollState()).horizontalScroll(rememberScrollState())
                )
            },
            confirmButton = { TextButton(onClick = { showSourceDialog.value = false }) { Text(Strings.btnOk) } }
        )
    }
}

/** The console: its entries (tap selects, copy), clear, collapse, and the script input. */
@Composable
private fun DevToolsPanel(
    webView: androidx.compose.runtime.MutableState<WebView?>,
    consoleMessages: androidx.compose.runtime.MutableState<List<ConsoleLogEntry>>,
    isDevToolsExpanded: androidx.compose.runtime.MutableState<Boolean>,
    context: Context
) {
    // Clock time with milliseconds in the device locale, for example 14:03:07.250.
    val timeFormat = remember { SimpleDateFormat("HH:mm:ss.SSS", Locale.getDefault()) }
    // At most one entry is selected at a time, and only that entry shows a copy button.
    val selectedMessage = remember { mutableStateOf<ConsoleLogEntry?>(null) }
    val scriptInput = remember { mutableStateOf("") }
    val clipboardManager = LocalClipboardManager.current
    // Fixed dark background regardless of the theme.
    Column(modifier = Modifier.fillMaxWidth().background(Color(0xFF1E1E1E))) {
        Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp), verticalAlignment = Alignment.CenterVertically) {
            // The header shows the console label followed by the entry count in brackets.
            Text(
                "${Strings.console} (${consoleMessages.value.size})",
                color = Color.White,
                modifier = Modifier.weight(1f)
            )
            IconButton(onClick = ClearConsoleAction(consoleMessages)) {
                Icon(Icons.Default.Delete, "Clear", tint = Color.White)
            }
            // The arrow points down while expanded and up while collapsed.
            IconButton(onClick = ToggleDevToolsAction(isDevToolsExpanded)) {
                Icon(
                    if (isDevToolsExpanded.value) Icons.Default.ExpandMore else Icons.Default.ExpandLess,
                    Strings.btnExpandOrCollapse,
                    tint = Color.White
                )
            }
        }
        // Collapsing removes the list but keeps the header and the script input.
        if (isDevToolsExpanded.value) {
            // The list has a fixed 200 dp height. Its items come from ConsoleLogList, built from
            // the current messages and the selection state.
            LazyColumn(
                modifier = Modifier.fillMaxWidth().height(200.dp),
                content = ConsoleLogList(consoleMessages.value, timeFormat, selectedMessage, clipboardManager, context)
            )
        }
        // The script bar stays visible even when collapsed. Its action gets the WebView and the
        // console state.
        ScriptInputBar(scriptInput, EvaluateScriptAction(webView, consoleMessages))
    }
}

/** One console entry: time, message in its level's colour, and a copy button while it is selected. */
@Composable
internal fun ConsoleLogItem(
    entry: ConsoleLogEntry,
    timeFormat: SimpleDateFormat,
    isSelected: Boolean,
    onClick: () -> Unit,
    onCopy: () -> Unit
) {
    // Errors are red, warnings yellow, debug grey and log white. The when covers all four levels,
    // so it needs no else.
    val color = when (entry.level) {
        ConsoleLevel.ERROR -> Color(0xFFFF6B6B)
        ConsoleLevel.WARNING -> Color(0xFFFFD54F)
        ConsoleLevel.DEBUG -> Color(0xFF9E9E9E)
        ConsoleLevel.LOG -> Color.White
    }
    // A selected row gets a slate background, and tapping the row calls onClick.
    Row(
        modifier = Modifier.fillMaxWidth()
            .background(if (isSelected) Color(0xFF37474F) else Color.Transparent)
            .clickable(onClick = onClick)
            .padding(horizontal = 8.dp, vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // timestamp holds epoch milliseconds, which the shared formatter turns into clock time.
        Text(timeFormat.format(entry.timestamp), color = Color.Gray, fontFamily = FontFamily.Monospace,
            style = MaterialTheme.typography.bodySmall, modifier = Modifier.padding(end = 8.dp))
        // The message takes the remaining width, keeping the copy button at the end of the row.
        Text(entry.message, color = color, fontFamily = FontFamily.Monospace,
            style = MaterialTheme.typography.bodySmall, modifier = Modifier.weight(1f))
        if (isSelected) {
            IconButton(onClick = onCopy) { Icon(Icons.Default.ContentCopy, Strings.btnCopy, tint = Color.White) }
        }
    }
}
