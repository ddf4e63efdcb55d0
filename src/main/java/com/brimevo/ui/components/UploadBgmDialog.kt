/*
 * Shows a dialog that collects a track name, an audio file and an optional cover image, each kept
 * in a remembered state holder. Two GetContent launchers write a picked Uri into their holder. The
 * Clear buttons appear only once a Uri is set, and they reset it to null. The confirm button is
 * enabled only while an audio Uri exists and no upload is running. It hands every holder, the
 * scope and the context to UploadBgmConfirmAction. The read, write and clear helpers at the top
 * each get or set the value of the holder passed in.
 */
package com.brimevo.ui.components

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.brimevo.core.i18n.Strings
import com.brimevo.data.model.BgmItem
import kotlinx.coroutines.Dispatchers

/**
 * Clearing the audio Uri to null both hides its Clear button and disables confirm, because the
 * dialog reads these holders on recomposition.
 */
internal fun readBgmUri(state: MutableState<Uri?>) = state.value
internal fun clearBgmUri(state: MutableState<Uri?>) { state.value = null }
internal fun readCoverUri(state: MutableState<Uri?>) = state.value
internal fun clearCoverUri(state: MutableState<Uri?>) { state.value = null }
internal fun readBgmName(state: MutableState<String>) = state.value
internal fun writeBgmName(state: MutableState<String>, value: String) { state.value = value }
internal fun readUploading(state: MutableState<Boolean>) = state.value
internal fun writeUploading(state: MutableState<Boolean>, value: Boolean) { state.value = value }

/** Picks an audio file and an optional cover, names the track, and copies both into app storage (BgmStorage). */
@Composable
fun UploadBgmDialog(onDismiss: () -> Unit, onUploaded: (BgmItem) -> Unit) {
    val context = LocalContext.current
    // The scope runs on Dispatchers.Main and is cancelled when the dialog leaves composition, so
    // any upload launched from it stops with the dialog.
    val scope = rememberCoroutineScope { Dispatchers.Main }
    // remember keeps these values across recompositions but not after the dialog leaves
    // composition, so reopening it starts with no file, no cover, an empty name and no upload.
    val bgmUri = remember { mutableStateOf<Uri?>(null) }
    val coverUri = remember { mutableStateOf<Uri?>(null) }
    val bgmName = remember { mutableStateOf("") }
    val isUploading = remember { mutableStateOf(false) }
    // A null result (the picker was cancelled) leaves any earlier choice in place instead of
    // clearing it.
    val bgmPicker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? -> uri?.let { bgmUri.value = it } }
    val coverPicker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? -> uri?.let { coverUri.value = it } }
    // Back press, an outside tap and Cancel all call onDismiss directly; none of them touches the
    // picked state first.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(Strings.uploadBgm) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // The field shows bgmName.value, so typing only takes effect through
                // BgmNameChangeHandler writing that same holder.
                OutlinedTextField(
                    value = bgmName.value,
                    onValueChange = BgmNameChangeHandler(bgmName),
                    label = { Text(Strings.bgmName) },
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth(),
                )
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // weight(1f) gives the picker button the row width left over by the Clear
                    // button. The label comes from BgmSelectedLabel, which is run with this
                    // RowScope as receiver.
                    OutlinedButton(onClick = PickAudioAction(bgmPicker), modifier = Modifier.weight(1f)) { with(BgmSelectedLabel(bgmUri)) { invoke() } }
                    // The Clear button shows only while a Uri is set, and it disappears on the
                    // next recomposition after clearing.
                    if (bgmUri.value != null) TextButton(onClick = ClearBgmAction(bgmUri)) { Text(Strings.clear) }
                }
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // Same layout as the audio row, bound to the cover launcher and the cover
                    // holder. The cover is never required for confirm.
                    OutlinedButton(onClick = PickCoverAction(coverPicker), modifier = Modifier.weight(1f)) { with(CoverSelectedLabel(coverUri)) { invoke() } }
                    if (coverUri.value != null) TextButton(onClick = ClearCoverAction(coverUri)) { Text(Strings.clear) }
                }
            }
        },
        confirmButton = {
            TextButton(
                onClick = UploadBgmConfirmAction(scope, bgmUri, bgmName, isUploading, onUploaded, context, coverUri),
                enabled = bgmUri.value != null && !isUploading.value,
            ) { with(UploadButtonContent(isUploading)) { invoke() } }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text(Strings.btnCancel) } },
    )
}
