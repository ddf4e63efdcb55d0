/*
 * Shows a dialog that gates forced run on the overlay permission. The granted flag is read once
 * when the dialog is first composed, and again only when the refresh button is pressed, so
 * returning from system settings does not update it by itself. Start with full protection stays
 * disabled until the flag is true. Skip calls onStart(false), and cancel calls onCancel.
 */
package com.brimevo.core.forcedrun

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.brimevo.core.i18n.Strings

/**
 * Asked before forced run starts: refresh the permission status, grant it in the system settings, start with full
 * protection once it is granted, skip to start with downgraded protection, or cancel. The button contents are the
 * ones in ForcedRunPermissionButtons.
 */
@Composable
fun ForcedRunPermissionDialog(manager: ForcedRunManager, onStart: (fullProtection: Boolean) -> Unit, onCancel: () -> Unit) {
    val context = LocalContext.current
    // remember keeps the flag across recompositions; only the refresh button writes it again.
    val granted = remember { mutableStateOf(manager.hasOverlayPermission()) }
    val buttons = ForcedRunPermissionButtons
    // onDismissRequest does nothing, so tapping outside or pressing back leaves the dialog open;
    // only its buttons close it.
    AlertDialog(
        onDismissRequest = {},
        title = { Text(Strings.forcedRun) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text(Strings.forcedRunPermissionHint)
                Text(if (granted.value) Strings.forcedRunPermissionGranted else Strings.forcedRunPermissionMissing)
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    OutlinedButton(onClick = { granted.value = manager.hasOverlayPermission() }, content = buttons.refreshContent)
                    // Opens the settings screen from manager.overlayPermissionIntent(); the user
                    // must press refresh after coming back.
                    OutlinedButton(onClick = { context.startActivity(manager.overlayPermissionIntent()) }, content = buttons.grantContent)
                }
            }
        },
        confirmButton = { Button(onClick = { onStart(true) }, enabled = granted.value, content = buttons.startContent) },
        dismissButton = {
            Row {
                TextButton(onClick = { onStart(false) }, content = buttons.skipContent)
                TextButton(onClick = onCancel, content = buttons.cancelContent)
            }
        }
    )
}
