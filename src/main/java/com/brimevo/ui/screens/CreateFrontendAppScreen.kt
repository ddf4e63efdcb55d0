package com.brimevo.ui.screens

import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.AssistChip
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.ElevatedCard
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.brimevo.core.frontend.BuildLogEntry
import com.brimevo.core.frontend.BuildState
import com.brimevo.core.frontend.FrontendFramework
import com.brimevo.core.frontend.FrontendProjectBuilder
import com.brimevo.core.frontend.ProjectDetectionResult
import com.brimevo.core.frontend.SampleProjectManager
import com.brimevo.core.i18n.Strings
import com.brimevo.core.linux.NodeProjectBuilder
import com.brimevo.ui.components.AppNameTextFieldSimple
import com.brimevo.ui.components.IconPickerWithLibrary
import kotlinx.coroutines.launch
import java.io.File

/**
 * Creates a FRONTEND app from a project folder (picked, or a bundled sample): the project is detected, then built
 * with esbuild (NodeProjectBuilder) or imported from an earlier build (FrontendProjectBuilder); either one, once
 * it succeeds, hands onCreated the name, the output folder, the icon and the framework.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CreateFrontendAppScreen(
    onBack: () -> Unit,
    onCreated: (name: String, outputPath: String, iconUri: Uri?, framework: FrontendFramework?) -> Unit,
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val nodeBuilder = remember { NodeProjectBuilder(context) }
    val importBuilder = remember { FrontendProjectBuilder() }
    val projectPath = remember { mutableStateOf<String?>(null) }
    val projectName = remember { mutableStateOf("") }
    val appIcon = remember { mutableStateOf<Uri?>(null) }
    val isDetecting = remember { mutableStateOf(false) }
    val detectionResult = remember { mutableStateOf<ProjectDetectionResult?>(null) }
    val showLogsDialog = remember { mutableStateOf(false) }
    val nodeState by nodeBuilder.buildState.collectAsState()
    val nodeLogs by nodeBuilder.logs.collectAsState()
    val importState by importBuilder.buildState.collectAsState()
    val importLogs by importBuilder.logs.collectAsState()
    val currentBuildState = if (nodeState !is BuildState.Idle) nodeState else importState
    val currentLogs = if (nodeState !is BuildState.Idle) nodeLogs else importLogs
    val iconPickerLauncher = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri -> if (uri != null) appIcon.value = uri }
    val folderPickerLauncher = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocumentTree()) { uri ->
        val path = uri?.let { folderPathOf(it) } ?: return@rememberLauncherForActivityResult
        ResetBuildersAction(importBuilder, nodeBuilder).invoke()
        projectPath.value = path
        if (projectName.value.isBlank()) projectName.value = File(path).name
        scope.launch { detectProjectAtFolder(path, isDetecting, detectionResult) }
    }
    DisposableEffect(Unit) { onDispose(ResetBuildersHandler(importBuilder, nodeBuilder)) }
    val detected = detectionResult.value
    val canBuild = projectPath.value != null && !isDetecting.value && detected != null &&
        detected.framework != FrontendFramework.UNKNOWN && currentBuildState !is BuildState.Building

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(Strings.createFrontendApp) },
                navigationIcon = { IconButton(onClick = onBack) { Icon(Icons.Default.ArrowBack, Strings.back) } },
                actions = {
                    TextButton(
                        onClick = CreateProjectAction(onCreated, currentBuildState, projectName, appIcon, detectionResult),
                        enabled = currentBuildState is BuildState.Success && detected != null,
                    ) { SaveButtonContent(isEditMode = false) }
                },
            )
        },
    ) { padding ->
        Column(
            Modifier.fillMaxSize().padding(padding).verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Card(Modifier.fillMaxWidth()) {
                Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    Text(Strings.projectFolder, style = MaterialTheme.typography.titleMedium)
                    OutlinedButton(onClick = OpenFolderPickerAction(folderPickerLauncher), modifier = Modifier.fillMaxWidth()) {
                        Text(Strings.selectProjectFolder)
                    }
                    projectPath.value?.let { Text(it, style = MaterialTheme.typography.bodySmall) }
                    Text(Strings.sampleProjects, style = MaterialTheme.typography.labelLarge)
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        val onSample = SampleSelectedAction(scope, context, projectPath, projectName, isDetecting, detectionResult)
                        SampleProjectManager.samples.forEach { sample ->
                            AssistChip(onClick = {
                                ResetBuildersAction(importBuilder, nodeBuilder).invoke()
                                onSample(sample)
                            }, label = { Text(sample.name) })
                        }
                    }
                }
            }
            AnimatedVisibility(isDetecting.value || detected != null) {
                Card(Modifier.fillMaxWidth()) { DetectionContent(isDetecting.value, detected) }
            }
            AnimatedVisibility(projectPath.value != null) {
                ProjectFormCardContent(projectName, appIcon, iconPickerLauncher).invoke(this)
            }
            AnimatedVisibility(currentBuildState !is BuildState.Idle) {
                BuildStatusCardContent(currentBuildState, currentLogs, showLogsDialog).invoke(this)
            }
            Button(
                onClick = BuildProjectAction(scope, nodeBuilder, projectPath, onCreated, projectName, appIcon),
                enabled = canBuild,
                modifier = Modifier.fillMaxWidth(),
            ) { BuildButtonContent(isEditMode = false) }
            OutlinedButton(
                onClick = ImportProjectAction(scope, importBuilder, projectPath, onCreated, projectName, appIcon),
                enabled = canBuild,
                modifier = Modifier.fillMaxWidth(),
            ) { Text(Strings.importBuiltProject) }
        }
    }
    if (showLogsDialog.value) {
        AlertDialog(
            onDismissRequest = { showLogsDialog.value = false },
            title = { Text(Strings.buildLogs) },
            text = {
                Column(Modifier.heightIn(max = 400.dp).verticalScroll(rememberScrollState())) {
                    currentLogs.forEach { entry ->
                        Text(entry.message, style = MaterialTheme.typography.bodySmall, color = if (entry.isError) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.onSurface)
                    }
                }
            },
            confirmButton = { TextButton(onClick = { showLogsDialog.value = false }) { Text(Strings.close) } },
        )
    }
}

/** The folder a picker answer names: a file Uri's path, or a tree Uri's document on the primary storage. */
internal fun folderPathOf(uri: Uri): String? = when (uri.scheme) {
    "file" -> uri.path
    else -> runCatching { DocumentsContract.getTreeDocumentId(uri) }.getOrNull()?.let { id ->
        val (volume, relative) = id.split(":", limit = 2).let { it[0] to it.getOrElse(1) { "" } }
        if (volume == "primary") File(Environment.getExternalStorageDirectory(), relative).path else "/storage/$volume/$relative"
    }
}

@Composable
private fun DetectionContent(isDetecting: Boolean, result: ProjectDetectionResult?) {
    Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        if (isDetecting || result == null) {
            Text(Strings.detectingProject)
            LinearProgressIndicator(Modifier.fillMaxWidth())
        } else if (result.framework == FrontendFramework.UNKNOWN) {
            Text(Strings.notAFrontendProject, color = MaterialTheme.colorScheme.error)
        } else {
            Text(Strings.detectedFramework.format(result.framework.displayName), style = MaterialTheme.typography.titleSmall)
            result.entryFile?.let { Text(Strings.entryFile.format(File(it).relativeTo(File(result.projectPath)).path), style = MaterialTheme.typography.bodySmall) }
            result.outputDir?.let { Text(Strings.buildOutputFound.format(File(it).name), style = MaterialTheme.typography.bodySmall) }
        }
    }
}

/** The build's state (running, done with its output, or failed) and a button that opens its log. */
@Composable
internal fun BuildStatusCard(buildState: BuildState, logCount: Int, onViewLogs: () -> Unit) {
    ElevatedCard(Modifier.fillMaxWidth()) {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
            when (buildState) {
                is BuildState.Building -> {
                    Text(buildState.step)
                    LinearProgressIndicator(Modifier.fillMaxWidth())
                }
                is BuildState.Success -> Text(Strings.buildSucceeded, color = MaterialTheme.colorScheme.primary)
                is BuildState.Error -> Text(buildState.message, color = MaterialTheme.colorScheme.error)
                BuildState.Idle -> Unit
            }
            TextButton(onClick = onViewLogs) { Text(Strings.viewBuildLogs.format(logCount)) }
        }
    }
}

/** The project card's body: the app's name and its icon. */
internal fun ProjectFormCardBody(
    projectNameState: MutableState<String>,
    appIconState: MutableState<Uri?>,
    iconPickerLauncher: ManagedActivityResultLauncher<String, Uri?>,
): @Composable ColumnScope.() -> Unit = {
    AppNameTextFieldSimple(projectNameState.value, { projectNameState.value = it }, Strings.appName)
    IconPickerWithLibrary(
        iconUri = appIconState.value,
        onPickFromGallery = IconPickAction(iconPickerLauncher),
        onPickFromLibrary = { path -> appIconState.value = Uri.fromFile(File(path)) },
    )
}
