/*
 * Draws a one-row script prompt: a monospace prompt marker, a one-line text field, and a run
 * button. The text lives in the caller's MutableState, so the caller can read or reset it.
 * Pressing run passes the text to onRunScript and then empties the field.
 */
package com.brimevo.ui.webview

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.FilledTonalIconButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * 控制面板输入区域
 * Console panel input area with script editor
 */
@Composable
fun ConsolePanelInput(
    scriptInput: MutableState<String>,
    onRunScript: (String) -> Unit,
    primary: Color
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = ">",
            color = primary,
            fontWeight = FontWeight.Bold,
            fontFamily = FontFamily.Monospace,
            modifier = Modifier.padding(end = 8.dp)
        )
        
        // Weight 1f lets the field take all the width left after the marker, the spacer and the
        // button.
        OutlinedTextField(
            value = scriptInput.value,
            onValueChange = { scriptInput.value = it },
            modifier = Modifier.weight(1f),
            textStyle = MaterialTheme.typography.bodySmall.copy(
                fontFamily = FontFamily.Monospace
            ),
            placeholder = { Text("JavaScript") },
            singleLine = true,
            colors = OutlinedTextFieldDefaults.colors()
        )
        
        Spacer(modifier = Modifier.width(8.dp))
        
        // The button is disabled while the text is blank or only whitespace, and the click handler
        // checks again, so onRunScript never receives blank input.
        FilledTonalIconButton(
            onClick = {
                if (scriptInput.value.isNotBlank()) {
                    onRunScript(scriptInput.value)
                    // The field is cleared only after the callback runs, so the callback gets the
                    // full text. For example, " 1+1" is sent unchanged, and then the field becomes
                    // empty.
                    scriptInput.value = ""
                }
            },
            enabled = scriptInput.value.isNotBlank()
        ) {
            Icon(Icons.Filled.PlayArrow, contentDescription = "Run")
        }
    }
}
