/*
 * Holds what a running app shows around its page: the lock screen, the activation code prompt and
 * the announcement. Visibility is shared with the caller through MutableState<Boolean> flags;
 * these composables set the flags to false on dismiss, and AnnouncementHost also sets its flag to
 * true from its triggers. Activation is split so that ActivationCodeDialog handles only the field,
 * the error and the coroutine, while ActivationDialog supplies the check against the app's codes.
 */
package com.brimevo.ui.webview

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.brimevo.core.activation.ActivationManager
import com.brimevo.core.activation.ActivationResult
import com.brimevo.core.announcement.AnnouncementManager
import com.brimevo.core.i18n.Strings
import com.brimevo.data.model.Announcement
import com.brimevo.data.model.WebApp
import com.brimevo.ui.components.announcement.AnnouncementConfig
import com.brimevo.ui.components.announcement.AnnouncementDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/** What a locked app shows in place of its page: a lock and the button ([onAsk], [label]) that asks for the code. */
@Composable
internal fun LockedContent(
    showActivationDialog: MutableState<Boolean>,
    onAsk: () -> Unit = ShowActivationDialogAction(showActivationDialog),
    label: @Composable RowScope.() -> Unit = { Text(Strings.activateButton) }
) {
    Column(
        Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Icon(Icons.Filled.Lock, contentDescription = null, tint = MaterialTheme.colorScheme.primary)
        Text(Strings.activationRequired)
        Button(onClick = onAsk, content = label)
    }
}

/** Asks for an activation code; a valid one is stored by [ActivationManager], whose status flow then opens the app. */
@Composable
internal fun ActivationDialog(app: WebApp, activationManager: ActivationManager, showActivationDialog: MutableState<Boolean>) {
    val context = LocalContext.current
    // Close uses FinishActivityAction with the screen's context rather than just clearing the
    // flag.
    ActivationCodeDialog(
        showActivationDialog,
        rememberCoroutineScope(),
        dismissButton = { TextButton(onClick = FinishActivityAction(context)) { Text(Strings.close) } }
    ) { code ->
        var result = activationManager.verifyActivationCode(app.id, code, app.activationCodes)
        // The code is checked first against activationCodes; only an Invalid result, with a
        // non-empty activationCodeList, leads to a second check against that list, and any other
        // failed result is final.
        if (result == ActivationResult.Invalid && app.activationCodeList.isNotEmpty()) {
            result = activationManager.verifyActivationCode(app.id, code, app.activationCodeList)
        }
        // Only Success counts as opened; anything else makes the dialog show the failure text.
        result == ActivationResult.Success
    }
}

/** The code field of an activation: [activate] (run in [scope]) answers whether the code opened the app. */
@Composable
internal fun ActivationCodeDialog(
    showActivationDialog: MutableState<Boolean>,
    scope: CoroutineScope,
    dismissButton: @Composable () -> Unit,
    activate: suspend (String) -> Boolean
) {
    val code = remember { mutableStateOf("") }
    val error = remember { mutableStateOf<String?>(null) }
    // A successful code leaves this dialog as it is; only a false answer changes it, by setting
    // the error.
    AlertDialog(
        onDismissRequest = { showActivationDialog.value = false },
        title = { Text(Strings.activateButton) },
        text = {
            Column {
                OutlinedTextField(
                    value = code.value,
                    onValueChange = { code.value = it; error.value = null },
                    label = { Text(Strings.activationCodeHint) },
                    singleLine = true,
                    isError = error.value != null
                )
                error.value?.let { Text(it, color = MaterialTheme.colorScheme.error) }
            }
        },
        confirmButton = {
            TextButton(onClick = {
                scope.launch { if (!activate(code.value)) error.value = Strings.activationFailed }
            }) { Text(Strings.activateButton) }
        },
        dismissButton = dismissButton
    )
}

/**
 * The app's announcement in its template while [showAnnouncementDialog] is set; it also shows again on its
 * interval and when the network is lost, as the announcement's triggers ask.
 */
@Composable
internal fun AnnouncementHost(
    appId: Long,
    announcement: Announcement,
    announcementManager: AnnouncementManager,
    showAnnouncementDialog: MutableState<Boolean>
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Keyed on announcement: when the announcement changes, onDispose stops the old monitor and a
    // new one starts.
    DisposableEffect(announcement) {
        if (announcement.triggerOnNoNetwork) {
            announcementManager.startNetworkMonitoring {
                scope.launch {
                    // The copy passed to the check has the launch triggers turned off, so the
                    // check is made without them.
                    val noNetworkOnly = announcement.copy(triggerOnLaunch = false, triggerIntervalIncludeLaunch = false)
                    if (announcementManager.shouldShowAnnouncement(appId, noNetworkOnly)) showAnnouncementDialog.value = true
                }
            }
        }
        onDispose { announcementManager.stopNetworkMonitoring() }
    }
    LaunchedEffect(announcement) {
        // Loops only for a positive interval, e.g. 15 minutes waits 900,000 ms between checks; the
        // loop ends when the announcement changes or the host leaves the composition.
        while (announcement.triggerIntervalMinutes > 0) {
            delay(announcement.triggerIntervalMinutes * 60_000L)
            // The copy clears showOnce and sets triggerOnLaunch, so the timed check uses these
            // flags instead of the stored ones.
            val due = announcement.copy(showOnce = false, triggerOnLaunch = true)
            if (announcementManager.shouldShowAnnouncement(appId, due)) showAnnouncementDialog.value = true
        }
    }
    // The effects above stay registered while the dialog is hidden; only the dialog itself is
    // skipped.
    if (!showAnnouncementDialog.value) return
    AnnouncementDialog(
        config = AnnouncementConfig(announcement),
        onDismiss = {
            showAnnouncementDialog.value = false
            scope.launch { AnnouncementShownMarker(announcementManager, appId, announcement).markShown() }
        },
        onLinkClick = { url -> runCatching { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url))) } },
        onNeverShowChecked = { checked -> if (checked) scope.launch { markAnnouncementNeverShow(announcementManager, appId) } }
    )
}
