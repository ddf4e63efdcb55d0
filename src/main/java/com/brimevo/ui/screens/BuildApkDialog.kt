/*
 * Shows a build dialog whose export switches write into remembered MutableState holders seeded
 * from the app's stored export config, and whose confirm button passes those holders, with the
 * progress holders, to BuildApkDialogStartAction. While isBuilding is true, a progress bar and
 * text replace the switches, and the dialog cannot be closed. The three top-level functions are
 * plain setters for such holders.
 */
package com.brimevo.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.brimevo.core.apkbuilder.ApkBuilder
import com.brimevo.core.i18n.Strings
import com.brimevo.core.isolation.IsolationConfig
import com.brimevo.data.model.ApkExportConfig
import com.brimevo.data.model.BackgroundRunExportConfig
import com.brimevo.data.model.WebApp
import com.brimevo.ui.components.BackgroundRunConfigCard
import com.brimevo.ui.components.IsolationConfigToggle
import kotlinx.coroutines.Dispatchers

/**
 * Assigning value notifies Compose, so every composable that reads this holder recomposes.
 */
internal fun updateIsolationConfig(state: MutableState<IsolationConfig>, value: IsolationConfig) {
    state.value = value
}

internal fun updateBackgroundRunEnabled(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

internal fun updateBackgroundRunConfig(state: MutableState<BackgroundRunExportConfig>, value: BackgroundRunExportConfig) {
    state.value = value
}

/**
 * Builds an app's APK: the export settings (isolation, background run; they start from the app's stored
 * ApkExportConfig), then the build's progress. onResult gets the outcome's message once the build ends.
 */
@Composable
fun BuildApkDialog(webApp: WebApp, onDismiss: () -> Unit, onResult: (String) -> Unit) {
    val context = LocalContext.current
    // The scope is tied to this dialog's place in the composition. Its coroutines run on the main
    // dispatcher and are cancelled when the dialog leaves the composition.
    val scope = rememberCoroutineScope { Dispatchers.Main }
    // Remembered, so one builder bound to this context serves every recomposition instead of being
    // created again each time.
    val apkBuilder = remember { ApkBuilder(context) }
    val export = webApp.apkExportConfig ?: ApkExportConfig()
    val isBuilding = remember { mutableStateOf(false) }
    val progress = remember { mutableStateOf(0) }
    val progressText = remember { mutableStateOf("") }
    // These holders are remembered without keys, so they take their start values from export only
    // on first composition. Later recompositions with a changed webApp keep the user's edits. No
    // control here changes encryptionConfig; it is only handed on to the start action.
    val encryptionConfig = remember { mutableStateOf(export.encryptionConfig) }
    val isolationConfig = remember { mutableStateOf(export.isolationConfig) }
    val backgroundRunEnabled = remember { mutableStateOf(export.backgroundRunEnabled) }
    val backgroundRunConfig = remember { mutableStateOf(export.backgroundRunConfig) }
    // The action receives the holders, not their values, so it can read the choices current when
    // the button is tapped and report progress back into progress and progressText.
    val start = BuildApkDialogStartAction(
        scope, isBuilding, webApp, apkBuilder, onResult, encryptionConfig, isolationConfig,
        backgroundRunEnabled, backgroundRunConfig, progress, progressText,
    )

    // Dismiss requests are ignored during a build, and both buttons are disabled then too, so the
    // build cannot be left from this dialog.
    AlertDialog(
        onDismissRequest = { if (!isBuilding.value) onDismiss() },
        title = { Text(Strings.appMenuBuildApk) },
        text = {
            Column(
                modifier = Modifier.fillMaxWidth().verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                Text(webApp.name, style = MaterialTheme.typography.titleMedium)
                if (isBuilding.value) {
                    // progress is read as a percentage. Dividing by 100f gives the indicator's 0–1
                    // fraction, so 45 becomes 0.45.
                    LinearProgressIndicator(progress = { progress.value / 100f }, modifier = Modifier.fillMaxWidth())
                    Text(progressText.value)
                } else {
                    // The switch shows as on for any isolation config other than DISABLED.
                    ConfigSwitch(
                        Strings.appIsolation,
                        isolationConfig.value != IsolationConfig.DISABLED,
                        IsolationConfigToggle(IsolationConfigChange(isolationConfig)),
                    )
                    ConfigSwitch(Strings.backgroundRun, backgroundRunEnabled.value, BackgroundRunToggle(backgroundRunEnabled))
                    // backgroundRunConfig stays in its holder while the switch is off, so turning
                    // the switch back on shows the last edits again.
                    if (backgroundRunEnabled.value) {
                        BackgroundRunConfigCard(backgroundRunConfig.value, BackgroundRunConfigChange(backgroundRunConfig))
                    }
                }
            }
        },
        confirmButton = { TextButton(onClick = start, enabled = !isBuilding.value) { Text(Strings.startBuild) } },
        dismissButton = { TextButton(onClick = onDismiss, enabled = !isBuilding.value) { Text(Strings.cancel) } },
    )
}
