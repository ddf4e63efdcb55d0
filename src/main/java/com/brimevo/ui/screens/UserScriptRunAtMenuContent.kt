/*
 * Draws the read-only field and dropdown for choosing when a user script runs, inside an exposed
 * dropdown menu box. The field shows a localized label for the current runAt value. The menu opens
 * according to runAtExpanded, and UserScriptRunAtMenuItems receives both states to build its
 * items.
 */
package com.brimevo.ui.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBoxScope
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.brimevo.core.i18n.Strings
import com.brimevo.data.model.ScriptRunTime

/**
 * 运行时机下拉菜单内容
 */
@OptIn(ExperimentalMaterial3Api::class)
internal class UserScriptRunAtMenuContent(
    private val runAt: MutableState<ScriptRunTime>,
    private val runAtExpanded: MutableState<Boolean>
) : @Composable (ExposedDropdownMenuBoxScope) -> Unit {

    @Composable
    override fun invoke(scope: ExposedDropdownMenuBoxScope) = with(scope) {
        // The when has no else branch, so a new ScriptRunTime constant will not compile until it
        // gets a label here.
        val runAtDisplay = userScriptRunAt(runAt).let {
            when (it) {
                ScriptRunTime.DOCUMENT_START -> Strings.runTimeDocStart
                ScriptRunTime.DOCUMENT_END -> Strings.runTimeDocEnd
                ScriptRunTime.DOCUMENT_IDLE -> Strings.runTimeDocIdle
            }
        }

        // Because the field is read-only, runAt changes only through the menu items, and
        // menuAnchor positions the dropdown under this field.
        OutlinedTextField(
            value = runAtDisplay,
            onValueChange = RunAtValueIgnored,
            readOnly = true,
            label = { Text(Strings.runAt) },
            trailingIcon = { RunAtTrailingIcon(runAtExpanded) },
            modifier = Modifier
                .fillMaxWidth()
                .menuAnchor(),
        )
        ExposedDropdownMenu(
            expanded = userScriptRunAtExpanded(runAtExpanded),
            onDismissRequest = remember { RunAtDismissRequest(runAtExpanded) },
        ) { UserScriptRunAtMenuItems(runAt, runAtExpanded) }
    }
}
