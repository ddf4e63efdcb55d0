package com.brimevo.ui.screens

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material.icons.outlined.Error
import androidx.compose.material.icons.outlined.Lightbulb
import androidx.compose.material.icons.outlined.Warning
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.brimevo.core.i18n.Strings
import com.brimevo.data.model.HtmlConfig
import com.brimevo.data.model.HtmlFile
import com.brimevo.data.model.HtmlFileType
import com.brimevo.util.HtmlProjectProcessor
import java.io.File
import java.util.UUID

/**
 * Creates an HTML app: HTML (required), CSS and JS files, name and icon, three switches, and the
 * analysis of the picked files.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CreateHtmlAppScreen(
    onBack: () -> Unit, onCreated: (String, HtmlConfig, Uri?, String) -> Unit,
    initialFiles: List<HtmlFile> = emptyList(), initialName: String = "",
) {
    val context = LocalContext.current
    val appName = remember { mutableStateOf(initialName) }
    val appIcon = remember { mutableStateOf<Uri?>(null) }
    val appIconPath = remember { mutableStateOf<String?>(null) }
    val htmlFile = remember { mutableStateOf(initialFiles.firstOrNull { it.type == HtmlFileType.HTML }) }
    val cssFile = remember { mutableStateOf(initialFiles.firstOrNull { it.type == HtmlFileType.CSS }) }
    val jsFile = remember { mutableStateOf(initialFiles.firstOrNull { it.type == HtmlFileType.JS }) }
    val enableJavaScript = remember { mutableStateOf(true) }
    val enableLocalStorage = remember { mutableStateOf(true) }
    val landscapeMode = remember { mutableStateOf(false) }
    val themeType = remember { mutableStateOf("AURORA") }
    val showAnalysisDialog = remember { mutableStateOf(false) }

    val contract = ActivityResultContracts.GetContent()
    val htmlPickerLauncher = rememberLauncherForActivityResult(contract, HtmlFilePicked(context, htmlFile, HtmlFileType.HTML))
    val cssPickerLauncher = rememberLauncherForActivityResult(contract, HtmlFilePicked(context, cssFile, HtmlFileType.CSS))
    val jsPickerLauncher = rememberLauncherForActivityResult(contract, HtmlFilePicked(context, jsFile, HtmlFileType.JS))
    val iconPickerLauncher = rememberLauncherForActivityResult(contract) { uri: Uri? ->
        if (uri != null) {
            appIcon.value = uri
            appIconPath.value = null
        }
    }

    val files = listOfNotNull(htmlFile.value, cssFile.value, jsFile.value)
    val analysis = remember(files) { if (htmlFile.value != null) HtmlProjectProcessor.analyzeProject(files) else null }
    val actions = CreateHtmlAppScreenActions(
        canCreate = htmlFile.value != null,
        entryFile = htmlFile.value?.name ?: "index.html",
        htmlFiles = files,
        onCreated = onCreated,
        appIconPath = appIconPath,
        appIcon = appIcon,
        enableJavaScript = enableJavaScript,
        enableLocalStorage = enableLocalStorage,
        landscapeMode = landscapeMode,
        appName = appName,
        themeType = themeType
    )

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(Strings.createHtmlApp) },
                navigationIcon = { CreateHtmlAppScreenNavIcon(onBack).invoke() },
                actions = { actions.invoke(this) }
            )
        }
    ) { padding ->
        Column(modifier = Modifier.fillMaxSize().padding(padding).verticalScroll(rememberScrollState())) {
            with(AppInfoContent(appName, appIcon, appIconPath, iconPickerLauncher)) { Content() }
            FileSlotsContent(htmlFile, htmlPickerLauncher, cssFile, cssPickerLauncher, jsFile, jsPickerLauncher)
            if (analysis != null) {
                OutlinedCard(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp)) {
                    Row(modifier = Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
                        Column(modifier = Modifier.weight(1f)) {
                            Text(Strings.projectAnalysis, style = MaterialTheme.typography.titleSmall)
                            Text(Strings.analysisSummary.format(analysis.issues.size, analysis.suggestions.size))
                        }
                        TextButton(onClick = ShowAnalysisDialogAction(showAnalysisDialog)) { Text(Strings.viewAnalysis) }
                    }
                }
            }
            Column(modifier = Modifier.padding(16.dp)) {
                SwitchRow(Strings.enableJavaScript, enableJavaScript.value, JavaScriptToggle(enableJavaScript))
                SwitchRow(Strings.enableLocalStorage, enableLocalStorage.value, LocalStorageToggle(enableLocalStorage))
                SwitchRow(Strings.landscapeMode, landscapeMode.value, LandscapeModeToggle(landscapeMode))
            }
        }
    }

    if (showAnalysisDialog.value && analysis != null) {
        AlertDialog(
            onDismissRequest = { showAnalysisDialog.value = false },
            title = { Text(Strings.projectAnalysis) },
            text = { LazyColumn(content = ProjectAnalysisListContent(analysis)) },
            confirmButton = { TextButton(onClick = { showAnalysisDialog.value = false }) { Text(Strings.btnOk) } }
        )
    }
}

@Composable
private fun SwitchRow(label: String, checked: Boolean, onCheckedChange: (Boolean) -> Unit) {
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Text(label, modifier = Modifier.weight(1f))
        Switch(checked = checked, onCheckedChange = onCheckedChange)
    }
}

/** One file slot: its label, the picked file's name, and pick / clear. */
@Composable
internal fun FileSlot(label: String, icon: ImageVector, file: HtmlFile?, required: Boolean, onPick: () -> Unit, onClear: () -> Unit) {
    OutlinedCard(onClick = onPick, modifier = Modifier.fillMaxWidth()) {
        Row(modifier = Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            Icon(icon, contentDescription = null)
            Spacer(Modifier.width(12.dp))
            Column(modifier = Modifier.weight(1f)) {
                Text(if (required) "$label *" else label, style = MaterialTheme.typography.titleSmall)
                Text(file?.name ?: Strings.selectFiles, style = MaterialTheme.typography.bodySmall)
            }
            if (file != null) {
                IconButton(onClick = onClear) { Icon(Icons.Outlined.Close, contentDescription = Strings.btnDelete) }
            }
        }
    }
}

/** The label of the create button. */
@Composable
internal fun CreateHtmlAppButtonLabel() {
    Text(Strings.btnCreate)
}

/** Copies a picked file into the cache under its own name, so the analysis and the create step can read it. */
internal class HtmlFilePicked(
    private val context: Context,
    private val state: MutableState<HtmlFile?>,
    private val slotType: HtmlFileType
) : (Uri?) -> Unit {
    override fun invoke(uri: Uri?) {
        if (uri == null) return
        val name = runCatching {
            context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
                if (it.moveToFirst()) it.getString(0) else null
            }
        }.getOrNull() ?: uri.lastPathSegment?.substringAfterLast('/') ?: "file"
        val target = File(File(context.cacheDir, "html_picked/${UUID.randomUUID()}"), name)
        target.parentFile?.mkdirs()
        val copied = runCatching {
            context.contentResolver.openInputStream(uri)!!.use { input -> target.outputStream().use { input.copyTo(it) } }
        }.isSuccess
        if (copied) state.value = HtmlFile(name = name, path = target.absolutePath, type = slotType)
    }
}

/** The analysis header: how many issues and suggestions the files gave. */
internal fun ProjectAnalysisHeader(analysis: HtmlProjectProcessor.ProjectAnalysis): @Composable LazyItemScope.() -> Unit = {
    Text(
        Strings.analysisSummary.format(analysis.issues.size, analysis.suggestions.size),
        style = MaterialTheme.typography.titleSmall,
        modifier = Modifier.padding(vertical = 8.dp)
    )
}

/** Default content type of items(list): none. */
internal val NoProjectIssueContentType: (HtmlProjectProcessor.ProjectIssue) -> Any? = { null }
internal val NoProjectSuggestionContentType: (String) -> Any? = { null }

internal fun ProjectIssueContentTypeAt(contentType: (HtmlProjectProcessor.ProjectIssue) -> Any?, issues: List<HtmlProjectProcessor.ProjectIssue>): (Int) -> Any? =
    { index -> contentType(issues[index]) }

internal fun ProjectSuggestionContentTypeAt(contentType: (String) -> Any?, suggestions: List<String>): (Int) -> Any? =
    { index -> contentType(suggestions[index]) }

internal fun ProjectIssueItemContent(issues: List<HtmlProjectProcessor.ProjectIssue>): @Composable LazyItemScope.(Int) -> Unit = { index ->
    val issue = issues[index]
    val isError = issue.type == HtmlProjectProcessor.IssueType.ERROR
    AnalysisRow(
        if (isError) Icons.Outlined.Error else Icons.Outlined.Warning,
        issue.message,
        if (isError) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.tertiary
    )
}

internal fun ProjectSuggestionItemContent(suggestions: List<String>): @Composable LazyItemScope.(Int) -> Unit = { index ->
    AnalysisRow(Icons.Outlined.Lightbulb, suggestions[index], MaterialTheme.colorScheme.primary)
}

@Composable
private fun AnalysisRow(icon: ImageVector, text: String, tint: androidx.compose.ui.graphics.Color) {
    Row(modifier = Modifier.padding(vertical = 4.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        Icon(icon, contentDescription = null, tint = tint)
        Text(text, style = MaterialTheme.typography.bodyMedium)
    }
}
