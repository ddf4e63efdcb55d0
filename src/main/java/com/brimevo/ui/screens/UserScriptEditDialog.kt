/*
 * Shows the add/edit dialog for one user script and the small state helpers around it. The dialog
 * keeps the code, error flag, enabled flag, run time and menu-open flag in its own remembered
 * states, seeded from the given script. Edits change only these states; the caller sees nothing
 * until Save builds a new UserScript from them. Save with blank code sets the error flag instead
 * of saving. The run-at dropdown offers three ScriptRunTime values and writes the chosen one back
 * to the same state.
 */
package com.brimevo.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.brimevo.core.i18n.Strings
import com.brimevo.data.model.ScriptRunTime
import com.brimevo.data.model.UserScript

/**
 * Plain setters and getters over MutableState, so callers outside a composable scope can read and
 * write the dialog's state.
 */
internal fun setUserScriptCode(state: MutableState<String>, value: String) {
    state.value = value
}

internal fun setUserScriptCodeError(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

internal fun setUserScriptEnabled(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

internal fun userScriptRunAt(state: MutableState<ScriptRunTime>): ScriptRunTime = state.value

internal fun userScriptRunAtExpanded(state: MutableState<Boolean>): Boolean = state.value

/** The run-at field is read-only: typing changes nothing. */
internal val RunAtValueIgnored: (String) -> Unit = {}

/**
 * Closing the dropdown only clears the expanded flag; the run time is left as it was.
 */
internal class RunAtDismissRequest(private val expanded: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        expanded.value = false
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun RunAtTrailingIcon(expanded: MutableState<Boolean>) {
    // The arrow follows the expanded state passed in, so it flips whenever the menu opens or
    // closes.
    ExposedDropdownMenuDefaults.TrailingIcon(expanded = userScriptRunAtExpanded(expanded))
}

@Composable
internal fun UserScriptRunAtMenuItems(runAt: MutableState<ScriptRunTime>, expanded: MutableState<Boolean>) {
    // The three choices in fixed order: document start, end and idle. Picking one both stores its
    // value and closes the menu.
    listOf(
        ScriptRunTime.DOCUMENT_START to Strings.runTimeDocStart,
        ScriptRunTime.DOCUMENT_END to Strings.runTimeDocEnd,
        ScriptRunTime.DOCUMENT_IDLE to Strings.runTimeDocIdle,
    ).forEach { (value, label) ->
        DropdownMenuItem(text = { Text(label) }, onClick = {
            runAt.value = value
            expanded.value = false
        })
    }
}

/** Edits one user script ([script] null: a new one); Save with empty code marks the field instead. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun UserScriptEditDialog(script: UserScript?, onDismiss: () -> Unit, onSave: (UserScript) -> Unit) {
    // Remembered without keys, so the fields are seeded from script only on the first composition.
    // A different script passed later does not reset them.
    val code = remember { mutableStateOf(script?.code ?: "") }
    val codeError = remember { mutableStateOf(false) }
    // A new script starts enabled, and its run time below starts at DOCUMENT_END.
    val enabled = remember { mutableStateOf(script?.enabled ?: true) }
    val runAt = remember { mutableStateOf(script?.runAt ?: ScriptRunTime.DOCUMENT_END) }
    val runAtExpanded = remember { mutableStateOf(false) }
    // The dialog title depends on script: null means add, otherwise edit. The Save check uses
    // isBlank, so code of only spaces or newlines also counts as empty. For example, "  \n" sets
    // the error and calls no onSave.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(if (script == null) Strings.addUserScript else Strings.editUserScript) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // isError and the supporting "required" text both follow codeError, so the message
                // appears only after a failed Save.
                OutlinedTextField(
                    value = code.value,
                    onValueChange = UserScriptCodeChange(code, codeError),
                    label = { Text(Strings.userScriptCode) },
                    isError = codeError.value,
                    supportingText = if (codeError.value) ({ Text(Strings.userScriptCodeRequired) }) else null,
                    modifier = Modifier.fillMaxWidth().heightIn(min = 120.dp),
                )
                ConfigSwitch(Strings.enabled, enabled.value, UserScriptEnabledChange(enabled))
                // The box's own expand request writes straight into runAtExpanded, and the menu
                // content reads the same state.
                ExposedDropdownMenuBox(expanded = runAtExpanded.value, onExpandedChange = { runAtExpanded.value = it }) {
                    UserScriptRunAtMenuContent(runAt, runAtExpanded).invoke(this)
                }
            }
        },
        confirmButton = {
            TextButton(onClick = {
                if (code.value.isBlank()) setUserScriptCodeError(codeError, true)
                else onSave(UserScript(code = code.value, enabled = enabled.value, runAt = runAt.value))
            }) { Text(Strings.btnSave) }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text(Strings.cancel) } },
    )
}
