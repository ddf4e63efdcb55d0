/*
 * Shows and edits an app's activation codes in a card. The card has an on switch, one row per code
 * with copy and remove, and a dialog for adding a code. The caller owns the enabled value and the
 * code list and gets each change back through onEnabledChange or onCodesChange. The card holds
 * only two flags of its own: dialog open and copy toast pending. The dialog keeps six state
 * holders, reads and writes them through small get/set helpers, and passes all six to the confirm
 * handler object. Every click or edit handler is an object built with the state holders and values
 * it needs.
 */
package com.brimevo.ui.components

import android.widget.Toast
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.brimevo.core.activation.ActivationCode
import com.brimevo.core.activation.ActivationCodeType
import com.brimevo.core.i18n.Strings
import java.util.concurrent.TimeUnit

/**
 * Each helper reads or writes value on the holder it is given. Because a write goes to Compose
 * state, any composable that read that holder is recomposed.
 */
internal fun getCodeType(state: MutableState<ActivationCodeType>): ActivationCodeType = state.value
internal fun setCodeType(state: MutableState<ActivationCodeType>, value: ActivationCodeType) { state.value = value }
internal fun getTimeLimitDays(state: MutableState<String>): String = state.value
internal fun setTimeLimitDays(state: MutableState<String>, value: String) { state.value = value }
internal fun getUsageLimit(state: MutableState<String>): String = state.value
internal fun setUsageLimit(state: MutableState<String>, value: String) { state.value = value }
internal fun getUseCustomCode(state: MutableState<Boolean>): Boolean = state.value
internal fun setUseCustomCode(state: MutableState<Boolean>, value: Boolean) { state.value = value }
internal fun getCustomCode(state: MutableState<String>): String = state.value
internal fun setCustomCode(state: MutableState<String>, value: String) { state.value = value }
internal fun getNote(state: MutableState<String>): String = state.value
internal fun setNote(state: MutableState<String>, value: String) { state.value = value }
/**
 * These two flags have only setters because the card reads them directly through value.
 */
internal fun setShowAddDialog(state: MutableState<Boolean>, value: Boolean) { state.value = value }
internal fun setShowCopiedToast(state: MutableState<Boolean>, value: Boolean) { state.value = value }

/**
 * A null type, or any type not listed here, falls to the else branch and shows the permanent
 * label.
 */
internal fun activationCodeTypeLabel(type: ActivationCodeType?): String = when (type) {
    ActivationCodeType.TIME_LIMITED -> Strings.activationCodeTimeLimited
    ActivationCodeType.USAGE_LIMITED -> Strings.activationCodeUsageLimited
    ActivationCodeType.COMBINED -> Strings.activationCodeCombined
    else -> Strings.activationCodePermanent
}

/** The switch that asks for a code at start, and the app's codes, each with copy and remove, and an add button. */
@Composable
fun ActivationCodeCard(
    enabled: Boolean,
    activationCodes: List<ActivationCode>,
    onCodesChange: (List<ActivationCode>) -> Unit,
    onEnabledChange: (Boolean) -> Unit = ActivationCodeCardOnToggle,
) {
    // This is remembered, so it survives recomposition. It starts closed, and while it is true the
    // dialog is shown below the card.
    val showAddDialog = remember { mutableStateOf(false) }
    // This acts as a one-shot trigger: a copy handler sets it to true, and the effect below shows
    // the toast.
    val showCopiedToast = remember { mutableStateOf(false) }
    val clipboardManager = LocalClipboardManager.current
    val context = LocalContext.current
    // The effect restarts whenever the flag changes. When it sees true, it shows the toast and
    // resets the flag to false, which restarts the effect with nothing to do. The reset is what
    // lets the next copy turn the flag from false to true again; a flag left at true would not
    // change the key, so no further toast would appear.
    LaunchedEffect(showCopiedToast.value) {
        if (showCopiedToast.value) {
            Toast.makeText(context, Strings.msgCopied, Toast.LENGTH_SHORT).show()
            setShowCopiedToast(showCopiedToast, false)
        }
    }
    // The card's contents come only from the parameters and the two flags above.
    Card(modifier = Modifier.fillMaxWidth()) {
        Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(Strings.activationCodeSettings, style = MaterialTheme.typography.titleMedium, modifier = Modifier.weight(1f))
                // The switch does not store its state; its position changes only when the caller
                // passes a new enabled value back.
                Switch(checked = enabled, onCheckedChange = onEnabledChange)
            }
            // When the switch is off, the list and the add button are hidden, but this composable
            // leaves activationCodes unchanged.
            if (enabled) {
                // An empty list shows a placeholder line in place of rows.
                if (activationCodes.isEmpty()) {
                    Text(Strings.activationCodeNone, style = MaterialTheme.typography.bodySmall)
                }
                // Each row is given its index along with the code.
                activationCodes.forEachIndexed { index, code ->
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // The whole text column is clickable. Its handler is built from the same
                        // three values as the copy button's: clipboard, code and toast flag.
                        Column(modifier = Modifier.weight(1f).clickable(onClick = CopyCodeAction2(clipboardManager, code, showCopiedToast))) {
                            Text(code.code, fontFamily = FontFamily.Monospace)
                            // Second line: type, limits and note, joined with " · ".
                            Text(activationCodeLimits(code), style = MaterialTheme.typography.bodySmall)
                        }
                        IconButton(onClick = CopyCodeAction1(clipboardManager, code, showCopiedToast)) {
                            Icon(Icons.Default.ContentCopy, Strings.copy)
                        }
                        // The remove handler receives the list as of this composition and the
                        // row's index.
                        IconButton(onClick = RemoveActivationCodeAction(onCodesChange, activationCodes, index)) {
                            Icon(Icons.Default.Delete, Strings.remove)
                        }
                    }
                }
                // The handler is given only the dialog flag.
                OutlinedButton(onClick = ShowAddDialogAction(showAddDialog)) {
                    Icon(Icons.Default.Add, null)
                    Text(Strings.activationCodeAdd)
                }
            }
        }
    }
    // The dialog sits outside the Card and leaves composition when the flag is false. Its
    // remembered fields are then dropped, so each opening starts from the defaults. Confirm
    // appends the new code to the end of the current list, with no check for an equal code, and
    // then closes the dialog.
    if (showAddDialog.value) {
        AddActivationCodeDialog(
            onDismiss = { setShowAddDialog(showAddDialog, false) },
            onConfirm = { code ->
                onCodesChange(activationCodes + code)
                setShowAddDialog(showAddDialog, false)
            },
        )
    }
}

/** The type, and the limits and note that go with it, e.g. "Combined · 30 days · 5 uses · for Anna". */
private fun activationCodeLimits(code: ActivationCode): String = listOfNotNull(
    activationCodeTypeLabel(code.type),
    code.expiresAt?.let { Strings.activationCodeDays.replace("%d", TimeUnit.MILLISECONDS.toDays(it).toString()) },
    code.maxUsages?.let { Strings.activationCodeUses.replace("%d", it.toString()) },
    code.note,
).joinToString(" · ")

/** Type, days, uses, an optional own code and a note; without an own code ActivationManager makes one. */
@Composable
fun AddActivationCodeDialog(onDismiss: () -> Unit, onConfirm: (ActivationCode) -> Unit) {
    // The defaults are permanent, "30" days, "10" uses, custom code off, and an empty code and
    // note. Days and uses are held as field text, not numbers.
    val codeType = remember { mutableStateOf(ActivationCodeType.PERMANENT) }
    val timeLimitDays = remember { mutableStateOf("30") }
    val usageLimit = remember { mutableStateOf("10") }
    val useCustomCode = remember { mutableStateOf(false) }
    val customCode = remember { mutableStateOf("") }
    val note = remember { mutableStateOf("") }
    // Read once per composition; the selected radio button and the fields shown below both follow
    // this value.
    val type = getCodeType(codeType)
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(Strings.activationCodeAdd) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // There is one row per enum entry, in declaration order. The row and its radio
                // button each get a handler built from the option and the type holder.
                ActivationCodeType.entries.forEach { option ->
                    Row(
                        modifier = Modifier.fillMaxWidth().selectable(selected = type == option, onClick = SelectCodeTypeAction(option, codeType)),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        RadioButton(selected = type == option, onClick = SelectCodeTypeAction2(option, codeType))
                        Text(activationCodeTypeLabel(option))
                    }
                }
                // The days field shows for TIME_LIMITED and COMBINED. The uses field below shows
                // for USAGE_LIMITED and COMBINED, so COMBINED shows both. A hidden field keeps its
                // text: type 7, switch to PERMANENT, and "7" is still held.
                if (type == ActivationCodeType.TIME_LIMITED || type == ActivationCodeType.COMBINED) {
                    OutlinedTextField(
                        value = getTimeLimitDays(timeLimitDays),
                        onValueChange = TimeLimitDaysChange(timeLimitDays),
                        label = { Text(Strings.activationCodeValidDays) },
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                        singleLine = true,
                    )
                }
                if (type == ActivationCodeType.USAGE_LIMITED || type == ActivationCodeType.COMBINED) {
                    OutlinedTextField(
                        value = getUsageLimit(usageLimit),
                        onValueChange = UsageLimitChange(usageLimit),
                        label = { Text(Strings.activationCodeUsageLimit) },
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                        singleLine = true,
                    )
                }
                // Turning this switch off hides the field below but keeps its text in customCode.
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(Strings.activationCodeUseCustom, modifier = Modifier.weight(1f))
                    Switch(checked = getUseCustomCode(useCustomCode), onCheckedChange = UseCustomCodeToggle(useCustomCode))
                }
                if (getUseCustomCode(useCustomCode)) {
                    OutlinedTextField(
                        value = getCustomCode(customCode),
                        onValueChange = CustomCodeChange(customCode),
                        label = { Text(Strings.activationCodeCustom) },
                        singleLine = true,
                    )
                }
                // The note field is shown for every type.
                OutlinedTextField(
                    value = getNote(note),
                    onValueChange = NoteChange(note),
                    label = { Text(Strings.activationCodeNote) },
                    singleLine = true,
                )
            }
        },
        confirmButton = {
            TextButton(onClick = AddActivationCodeConfirmAction(onConfirm, codeType, timeLimitDays, usageLimit, useCustomCode, customCode, note)) {
                // The confirm handler gets the callback and all six holders and reads them only
                // when clicked.
                Text(Strings.btnAdd)
            }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text(Strings.cancel) } },
    )
}
