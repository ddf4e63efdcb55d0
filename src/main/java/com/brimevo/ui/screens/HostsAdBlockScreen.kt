package com.brimevo.ui.screens

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.outlined.DeleteSweep
import androidx.compose.material.icons.outlined.FolderOpen
import androidx.compose.material.icons.outlined.Link
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.brimevo.BrimeVoApplication
import com.brimevo.core.adblock.HostsSource
import com.brimevo.core.i18n.Strings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal fun setIsImporting(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

internal fun setHostsRulesCount(state: MutableState<Int>, value: Int) {
    state.value = value
}

internal fun setShowUrlDialog(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

internal fun setImportUrl(state: MutableState<String>, value: String) {
    state.value = value
}

internal fun readImportUrl(state: MutableState<String>): String = state.value

/**
 * Hosts ad blocking: the rule count and enabled sources, import from a file or a URL, the popular sources,
 * and clearing the rules after a confirmation. The rules are the app's AdBlocker's, saved after each change.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HostsAdBlockScreen(onBack: () -> Unit) {
    val context = LocalContext.current
    val adBlocker = BrimeVoApplication.instance.adBlocker
    val scope = rememberCoroutineScope { Dispatchers.Main }
    val snackbarHostState = remember { SnackbarHostState() }
    val hostsRulesCount = remember { mutableStateOf(adBlocker.getHostsFileRuleCount()) }
    val enabledSources = remember { mutableStateOf(adBlocker.getEnabledHostsSources()) }
    val isImporting = remember { mutableStateOf(false) }
    val showUrlDialog = remember { mutableStateOf(false) }
    val importUrl = remember { mutableStateOf("") }
    val showClearDialog = remember { mutableStateOf(false) }
    val filePickerLauncher = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) {
            scope.launch { importHostsFile(adBlocker, context, uri, isImporting, snackbarHostState, hostsRulesCount) }
        }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(Strings.hostsAdBlock) },
                navigationIcon = {
                    IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, Strings.back) }
                },
            )
        },
        snackbarHost = { SnackbarHost(snackbarHostState) },
    ) { padding ->
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(padding).padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            content = {
                HostsAdBlockLazyContent(
                    hostsRulesCount, enabledSources, filePickerLauncher, isImporting, showUrlDialog,
                    scope, adBlocker, context, snackbarHostState, showClearDialog,
                ).invoke(this)
            },
        )
    }

    if (showUrlDialog.value) {
        AlertDialog(
            onDismissRequest = DismissUrlDialog(showUrlDialog, importUrl),
            title = { Text(Strings.importHostsFromUrl) },
            text = {
                OutlinedTextField(
                    value = importUrl.value,
                    onValueChange = ImportUrlChange(importUrl),
                    label = { Text(Strings.hostsUrl) },
                    singleLine = true,
                )
            },
            confirmButton = {
                TextButton(
                    onClick = ImportUrlClick(
                        scope, importUrl, adBlocker, isImporting, showUrlDialog, context, snackbarHostState,
                        hostsRulesCount, enabledSources,
                    ),
                ) { Text(Strings.confirm) }
            },
            dismissButton = { TextButton(onClick = DismissUrlDialog(showUrlDialog, importUrl)) { Text(Strings.cancel) } },
        )
    }

    if (showClearDialog.value) {
        AlertDialog(
            onDismissRequest = { showClearDialog.value = false },
            title = { Text(Strings.clearHostsRules) },
            text = { Text(Strings.clearHostsRulesConfirm) },
            confirmButton = {
                TextButton(onClick = {
                    showClearDialog.value = false
                    adBlocker.clearHostsRules()
                    hostsRulesCount.value = 0
                    enabledSources.value = emptySet()
                    scope.launch {
                        adBlocker.saveHostsRules(context)
                        snackbarHostState.showSnackbar(Strings.hostsRulesCleared)
                    }
                }) { Text(Strings.confirm) }
            },
            dismissButton = { TextButton(onClick = { showClearDialog.value = false }) { Text(Strings.cancel) } },
        )
    }
}

/** The status card's body: the number of hosts rules and the urls of the enabled sources. */
@Composable
internal fun HostsStatusCardContent(
    hostsRulesCount: MutableState<Int>,
    enabledSources: MutableState<Set<String>>,
) {
    Column(Modifier.padding(16.dp)) {
        Text(Strings.hostsAdBlock, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.SemiBold)
        Spacer(Modifier.height(8.dp))
        Text(String.format(Strings.hostsRulesCount, hostsRulesCount.value))
        if (enabledSources.value.isNotEmpty()) {
            Spacer(Modifier.height(8.dp))
            Text(Strings.hostsEnabledSources, style = MaterialTheme.typography.labelMedium)
            enabledSources.value.forEach { Text(it, style = MaterialTheme.typography.bodySmall) }
        }
    }
}

@Composable
internal fun FilePickerCardContent() = ImportCardContent(Icons.Outlined.FolderOpen, Strings.importHostsFromFile)

@Composable
internal fun UrlCardContent() = ImportCardContent(Icons.Outlined.Link, Strings.importHostsFromUrl)

@Composable
private fun ImportCardContent(icon: androidx.compose.ui.graphics.vector.ImageVector, title: String) {
    Column(Modifier.fillMaxWidth().padding(16.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Icon(icon, contentDescription = null)
        Spacer(Modifier.height(8.dp))
        Text(title, style = MaterialTheme.typography.labelLarge)
    }
}

/** A popular hosts source: its name and url, and a button that downloads it (retry once it is enabled). */
@Composable
internal fun HostsSourceCard(source: HostsSource, isEnabled: Boolean, isImporting: Boolean, onToggle: () -> Unit) {
    Card(Modifier.fillMaxWidth()) {
        Row(Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text(source.name, style = MaterialTheme.typography.titleSmall)
                Text(source.url, style = MaterialTheme.typography.bodySmall, maxLines = 1)
            }
            Spacer(Modifier.width(8.dp))
            FilledTonalButton(onClick = onToggle, enabled = !isImporting) { HostsSourceCardContent(isEnabled) }
        }
    }
}

/** Fixed items and labels of the hosts ad-block list. */
internal object HostsAdBlockListItems {
    val importTitle: @Composable LazyItemScope.() -> Unit = { SectionTitle(Strings.importHostsTitle) }
    val popularSourcesTitle: @Composable LazyItemScope.() -> Unit = { SectionTitle(Strings.popularHostsSources) }
    val clearRulesButtonContent: @Composable RowScope.() -> Unit = {
        Icon(Icons.Outlined.DeleteSweep, contentDescription = null, modifier = Modifier.size(18.dp))
        Spacer(Modifier.width(8.dp))
        Text(Strings.clearHostsRules)
    }
    val bottomSpacer: @Composable LazyItemScope.() -> Unit = { Spacer(Modifier.height(16.dp)) }
}

@Composable
private fun SectionTitle(text: String) {
    Text(text, style = MaterialTheme.typography.titleSmall, color = MaterialTheme.colorScheme.primary)
}
