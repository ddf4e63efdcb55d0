package com.brimevo.ui.webview

import android.app.Activity
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.brimevo.core.forcedrun.ForcedRunManager
import com.brimevo.core.forcedrun.ForcedRunPermissionDialog
import com.brimevo.core.i18n.Strings
import com.brimevo.data.model.WebApp
import com.brimevo.ui.shell.ForcedRunDisposable
import com.brimevo.ui.shell.StopForcedRunAndFinish

/**
 * Forced run of an opened app when its config applies now: asks for the permission (or starts at once when it is
 * granted), blocks back (an emergency exit with the password where allowed) and shows the time left.
 */
@Composable
internal fun ForcedRunHost(app: WebApp) {
    val context = LocalContext.current
    val activity = context as? Activity ?: return
    val config = app.forcedRunConfig ?: return
    val manager = remember { ForcedRunManager(context) }
    val endAt = remember { manager.forcedRunEnd(config) } ?: return
    val active = manager.isActive.collectAsState()
    val remaining = manager.remainingMs.collectAsState()
    val asking = remember { mutableStateOf(true) }
    val showExit = remember { mutableStateOf(false) }
    val start = { fullProtection: Boolean ->
        asking.value = false
        manager.startForcedRunMode(activity, config, endAt, fullProtection)
    }
    LaunchedEffect(Unit) { if (manager.hasOverlayPermission()) start(true) }
    DisposableEffect(Unit) { ForcedRunDisposable(manager, active) }
    if (asking.value) ForcedRunPermissionDialog(manager, onStart = start, onCancel = activity::finish)
    BackHandler(enabled = active.value && config.blockBackButton) { showExit.value = config.allowEmergencyExit }
    if (active.value && config.showCountdown) {
        val seconds = remaining.value / 1000
        Box(Modifier.fillMaxSize().padding(bottom = 24.dp), contentAlignment = Alignment.BottomCenter) {
            Surface(shape = CircleShape, color = MaterialTheme.colorScheme.inverseSurface) {
                Text(
                    Strings.forcedRunRemaining.format("%d:%02d:%02d".format(seconds / 3600, seconds / 60 % 60, seconds % 60)),
                    Modifier.padding(horizontal = 16.dp, vertical = 6.dp)
                )
            }
        }
    }
    if (showExit.value) EmergencyExitDialog(config.emergencyPassword, StopForcedRunAndFinish(manager, activity)) { showExit.value = false }
}

@Composable
private fun EmergencyExitDialog(password: String, onExit: () -> Unit, onDismiss: () -> Unit) {
    val input = remember { mutableStateOf("") }
    val wrong = remember { mutableStateOf(false) }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(Strings.emergencyExit) },
        text = {
            OutlinedTextField(
                value = input.value,
                onValueChange = { input.value = it; wrong.value = false },
                singleLine = true,
                isError = wrong.value,
                supportingText = { if (wrong.value) Text(Strings.emergencyPasswordWrong) }
            )
        },
        confirmButton = { TextButton(onClick = { if (input.value == password) onExit() else wrong.value = true }) { Text(Strings.okButton) } },
        dismissButton = { TextButton(onClick = onDismiss) { Text(Strings.cancel) } }
    )
}
