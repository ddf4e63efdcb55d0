package com.brimevo.ui.screens

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.brimevo.core.i18n.Strings
import com.brimevo.util.AppUpdateChecker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * About: the app's name and version (from PackageManager), "check for updates" with the update dialog, and
 * the changelog card.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AboutScreen(onBack: () -> Unit) {
    val context = LocalContext.current
    val appName = remember { context.applicationInfo.loadLabel(context.packageManager).toString() }
    val version = remember { context.packageManager.getPackageInfo(context.packageName, 0).versionName.orEmpty() }
    val scope = rememberCoroutineScope { Dispatchers.Main }
    val snackbarHostState = remember { SnackbarHostState() }
    val isChecking = remember { mutableStateOf(false) }
    val updateInfo = remember { mutableStateOf<AppUpdateChecker.UpdateInfo?>(null) }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(Strings.aboutApp) },
                navigationIcon = {
                    IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, Strings.back) }
                },
            )
        },
        snackbarHost = { SnackbarHost(snackbarHostState) },
    ) { padding ->
        Column(
            modifier = Modifier.fillMaxSize().padding(padding).verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            Card(Modifier.fillMaxWidth()) {
                Column(Modifier.fillMaxWidth().padding(20.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                    Text(appName, style = MaterialTheme.typography.headlineSmall, fontWeight = FontWeight.Bold)
                    Text(String.format(Strings.appVersion, version), color = MaterialTheme.colorScheme.onSurfaceVariant)
                    Spacer(Modifier.height(12.dp))
                    Button(
                        enabled = !isChecking.value,
                        onClick = {
                            isChecking.value = true
                            scope.launch {
                                AppUpdateChecker.checkUpdate(context, version).fold(
                                    onSuccess = { info ->
                                        if (info.hasUpdate) updateInfo.value = info
                                        else snackbarHostState.showSnackbar(Strings.alreadyLatestVersion)
                                    },
                                    onFailure = { error ->
                                        snackbarHostState.showSnackbar("${Strings.checkUpdateFailed}: ${error.message}")
                                    },
                                )
                                isChecking.value = false
                            }
                        },
                    ) { Text(Strings.checkUpdate) }
                }
            }
            Card(Modifier.fillMaxWidth()) { changelogCardContent() }
        }
    }

    val info = updateInfo.value
    if (info != null) {
        AlertDialog(
            onDismissRequest = { updateInfo.value = null },
            title = { Text(String.format(Strings.newVersionFound, info.versionName)) },
            text = { Surface(shape = RoundedCornerShape(8.dp), tonalElevation = 2.dp) { ReleaseNotesText(info) } },
            confirmButton = {
                TextButton(onClick = {
                    updateInfo.value = null
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(info.downloadUrl)))
                }) { OkButtonText() }
            },
            dismissButton = { TextButton(onClick = { updateInfo.value = null }) { UpdateLaterButtonText() } },
        )
    }
}

/** One release in the changelog: its version, the "latest" tag on the newest, and its changes. */
@Composable
fun VersionSection(version: String, isLatest: Boolean = false, content: @Composable ColumnScope.() -> Unit) {
    Column {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(version, style = MaterialTheme.typography.titleSmall, fontWeight = FontWeight.Bold)
            if (isLatest) {
                Spacer(Modifier.width(8.dp))
                Surface(shape = RoundedCornerShape(4.dp), color = MaterialTheme.colorScheme.primary) { LatestTagLabel() }
            }
        }
        Spacer(Modifier.height(4.dp))
        content()
    }
}

/** A change in a release: its emoji and text. */
@Composable
fun ChangeItem(emoji: String, text: String) {
    Row(Modifier.padding(vertical = 2.dp)) {
        Text(emoji)
        Spacer(Modifier.width(8.dp))
        Text(text, style = MaterialTheme.typography.bodyMedium)
    }
}
