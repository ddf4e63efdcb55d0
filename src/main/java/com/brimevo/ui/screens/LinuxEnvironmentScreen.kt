/*
 * Keeps the screen's data in a LinuxEnvironmentManager held for the composition and in three
 * MutableStates: the loaded EnvironmentInfo and the two dialog flags. The manager's state and
 * installProgress flows drive the status card, which picks either the progress content or the
 * install content. A non-null EnvironmentInfo reveals the detail cards built by
 * EnvironmentContent. The info is loaded once when the screen enters composition and again after
 * an install finishes. The reset and clear-cache confirmations get the same scope, manager and
 * info state so they can act and then refresh; the top-level setters each write one of these
 * states.
 */
package com.brimevo.ui.screens

import android.text.format.Formatter
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.brimevo.core.i18n.Strings
import com.brimevo.core.linux.EnvironmentInfo
import com.brimevo.core.linux.EnvironmentState
import com.brimevo.core.linux.LinuxEnvironmentManager
import com.brimevo.ui.theme.LocalThemeSettings
import com.brimevo.ui.theme.ThemeManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The Linux environment (more menu): its state with the install button or the install's progress, then its
 * build tools, storage (clear cache), features and technology; the top bar's reset removes it again.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun LinuxEnvironmentScreen(onBack: () -> Unit) {
    val context = LocalContext.current
    // The scope is cancelled when the screen leaves composition, so work launched on it stops with
    // the screen; the lambda supplies Dispatchers.Main as its context.
    val scope = rememberCoroutineScope { Dispatchers.Main }
    // remember has no keys, so one manager is built from the first context and kept across
    // recompositions.
    val envManager = remember { LinuxEnvironmentManager(context) }
    // Null until the first load; while it is null the detail cards stay hidden.
    val envInfo = remember { mutableStateOf<EnvironmentInfo?>(null) }
    val showResetDialog = remember { mutableStateOf(false) }
    val showClearCacheDialog = remember { mutableStateOf(false) }
    // Neither collect is given an initial value, so both flows are StateFlows and the screen
    // starts from their current values.
    val state by envManager.state.collectAsState(context = Dispatchers.Main)
    val progress by envManager.installProgress.collectAsState()
    val settings = LocalThemeSettings.current
    // Only the ENHANCED UI mode outlines the cards in the accent; every card receives both values.
    val isEnhanced = settings.uiMode == ThemeManager.UiMode.ENHANCED
    val accent = settings.themeType.primary
    // Keyed on Unit, the load runs once each time the screen enters composition, not on
    // recomposition.
    LaunchedEffect(Unit) { LoadEnvironmentAction(scope, envManager, envInfo).invoke() }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(Strings.linuxEnvironment) },
                navigationIcon = { TopAppBarNavigationIcon(onBack).invoke() },
                actions = { with(LinuxEnvironmentTopBarActions(envInfo, showResetDialog)) { invoke() } },
            )
        },
    ) { padding ->
        Column(
            Modifier.fillMaxSize().padding(padding).verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            EnvCard(isEnhanced, accent) {
                Text(Strings.environmentStatus, style = MaterialTheme.typography.titleMedium)
                Text(
                    when (val s = state) {
                        EnvironmentState.NotInstalled -> Strings.envNotInstalled
                        is EnvironmentState.Downloading -> Strings.envDownloading
                        is EnvironmentState.Installing -> Strings.envExtracting
                        EnvironmentState.Ready -> Strings.envReady
                        is EnvironmentState.Error -> Strings.envError.format(s.message)
                    },
                    color = if (state is EnvironmentState.Error) MaterialTheme.colorScheme.error else Color.Unspecified,
                )
                // Progress shows during Downloading or Installing, and the install content shows
                // for NotInstalled or Error; the two conditions never overlap, and Ready shows
                // neither.
                AnimatedVisibility(state is EnvironmentState.Downloading || state is EnvironmentState.Installing) {
                    StatusCardProgressContent(state, progress).invoke(this)
                }
                AnimatedVisibility(state is EnvironmentState.NotInstalled || state is EnvironmentState.Error) {
                    StatusCardInstallContent {
                        // After install returns, the info is read again so the detail cards
                        // appear; the coroutine belongs to the screen's scope and ends if the
                        // screen is left.
                        scope.launch {
                            envManager.install()
                            envInfo.value = envManager.getEnvironmentInfo()
                        }
                    }.invoke(this)
                }
            }
            // The details wait until info has been loaded; while envInfo is null none of them is
            // drawn.
            AnimatedVisibility(envInfo.value != null) {
                with(EnvironmentContent(envInfo, isEnhanced, accent, showClearCacheDialog)) { invoke() }
            }
        }
    }
    // The dialogs sit outside the Scaffold and are drawn only while their flag is true; a dismiss
    // request and the Cancel button use the same action.
    if (showResetDialog.value) {
        AlertDialog(
            onDismissRequest = DismissResetDialogAction(showResetDialog),
            title = { Text(Strings.resetEnvironment) },
            text = { Text(Strings.resetEnvironmentConfirm) },
            confirmButton = { TextButton(ConfirmResetEnvironmentAction(scope, showResetDialog, envManager, envInfo)) { Text(Strings.confirm) } },
            dismissButton = { TextButton(DismissResetDialogAction(showResetDialog)) { Text(Strings.cancel) } },
        )
    }
    // Follows the same pattern as the reset dialog, driven by showClearCacheDialog.
    if (showClearCacheDialog.value) {
        AlertDialog(
            onDismissRequest = DismissClearCacheDialogAction(showClearCacheDialog),
            title = { Text(Strings.envClearCache) },
            text = { Text(Strings.envClearCacheConfirm) },
            confirmButton = { TextButton(ConfirmClearCacheAction(scope, showClearCacheDialog, envManager, envInfo)) { Text(Strings.confirm) } },
            dismissButton = { TextButton(DismissClearCacheDialogAction(showClearCacheDialog)) { Text(Strings.cancel) } },
        )
    }
}

/**
 * Writing non-null info reveals the detail cards through the visibility check on envInfo.
 */
internal fun setEnvironmentInfo(envInfo: MutableState<EnvironmentInfo?>, info: EnvironmentInfo) {
    envInfo.value = info
}

/**
 * Setting true shows the reset confirmation; setting false removes it.
 */
internal fun setShowResetDialog(showResetDialog: MutableState<Boolean>, show: Boolean) {
    showResetDialog.value = show
}

/**
 * Setting true shows the clear-cache confirmation; setting false removes it.
 */
internal fun setShowClearCacheDialog(showClearCacheDialog: MutableState<Boolean>, show: Boolean) {
    showClearCacheDialog.value = show
}

/** A card of the screen; in the enhanced UI mode it is outlined in the theme's accent. */
@Composable
private fun EnvCard(isEnhanced: Boolean, accent: Color, content: @Composable ColumnScope.() -> Unit) {
    // Enhanced mode replaces the default outline with a 2 dp accent border; the inner column adds
    // 16 dp of padding and 6 dp between children.
    OutlinedCard(
        Modifier.fillMaxWidth(),
        border = if (isEnhanced) BorderStroke(2.dp, accent) else CardDefaults.outlinedCardBorder(),
    ) {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(6.dp), content = content)
    }
}

@Composable
private fun InfoLine(label: String, value: String) {
    // Renders the label, a colon, a space, then the value on one line.
    Text("$label: $value", style = MaterialTheme.typography.bodyMedium)
}

@Composable
internal fun BuildToolsCard(info: EnvironmentInfo, isEnhanced: Boolean, accent: Color) = EnvCard(isEnhanced, accent) {
    Text(Strings.envBuildTools, style = MaterialTheme.typography.titleMedium)
    // A null version falls back to localized text, and the esbuild path line is left out entirely
    // when the path is null.
    InfoLine("Alpine Linux", info.alpineVersion ?: Strings.envNotInstalled)
    InfoLine("esbuild", info.esbuildVersion ?: Strings.esbuildNotFound)
    info.esbuildPath?.let { Text(it, style = MaterialTheme.typography.bodySmall) }
}

@Composable
internal fun StorageCard(info: EnvironmentInfo, isEnhanced: Boolean, accent: Color, onClearCache: () -> Unit) = EnvCard(isEnhanced, accent) {
    val context = LocalContext.current
    Text(Strings.envStorage, style = MaterialTheme.typography.titleMedium)
    // Both sizes are byte counts, formatted by Formatter.formatShortFileSize for the current
    // context; the rootfs path follows them.
    InfoLine(Strings.envSize, Formatter.formatShortFileSize(context, info.rootfsSize))
    InfoLine(Strings.envCacheSize, Formatter.formatShortFileSize(context, info.cacheSize))
    Text(info.rootfsPath, style = MaterialTheme.typography.bodySmall)
    // The button only calls onClearCache; any confirmation belongs to the caller.
    OutlinedButton(onClick = onClearCache) { Text(Strings.envClearCache) }
}

@Composable
internal fun FeaturesCard(isEnhanced: Boolean, accent: Color) = EnvCard(isEnhanced, accent) {
    Text(Strings.envFeatures, style = MaterialTheme.typography.titleMedium)
    Text(Strings.linuxFeaturesText, style = MaterialTheme.typography.bodyMedium)
}

@Composable
internal fun TechCard(isEnhanced: Boolean, accent: Color) = EnvCard(isEnhanced, accent) {
    Text(Strings.envTechnology, style = MaterialTheme.typography.titleMedium)
    Text(Strings.linuxTechText, style = MaterialTheme.typography.bodyMedium)
}
