/*
 * Renders a one-line JavaScript prompt made of a ">" marker, a text field and a run button. The
 * input lives in a MutableState owned by the caller, so each edit writes straight into that state
 * and the button reads it when clicked. On run, the text is handed to onRunScript and the field is
 * then cleared.
 */
package com.brimevo.ui.htmlpreview

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Send
import androidx.compose.material3.FilledTonalIconButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButtonDefaults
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
 * 脚本输入栏
 */
@Composable
internal fun ScriptInputBar(
    scriptInput: MutableState<String>,
    onRunScript: (String) -> Unit
) {
    // Children are centred vertically so the marker, the field and the button line up across the
    // bar.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The marker uses the same monospace font and accent colour as the focused field border,
        // so it reads as part of the prompt.
        Text(
            text = ">",
            color = Color(0xFF4FC3F7),
            fontFamily = FontFamily.Monospace,
            fontWeight = FontWeight.Bold,
            modifier = Modifier.padding(end = 8.dp)
        )
        
        // weight(1f) gives the field all width left after the marker, the spacer and the button,
        // and singleLine keeps the bar one row tall.
        OutlinedTextField(
            value = scriptInput.value,
            onValueChange = { scriptInput.value = it },
            modifier = Modifier.weight(1f),
            textStyle = MaterialTheme.typography.bodySmall.copy(
                fontFamily = FontFamily.Monospace,
                color = Color.White
            ),
            colors = OutlinedTextFieldDefaults.colors(
                focusedBorderColor = Color(0xFF4FC3F7),
                unfocusedBorderColor = Color.White.copy(0.3f),
                cursorColor = Color.White
            ),
            singleLine = true,
            placeholder = {
                Text(
                    text = "Enter JavaScript...",
                    color = Color.Gray,
                    fontFamily = FontFamily.Monospace
                )
            }
        )
        
        Spacer(Modifier.width(8.dp))
        
        // The button is disabled while the input is blank, and onClick checks isNotBlank again.
        // Whitespace-only text, such as three spaces, is never run.
        FilledTonalIconButton(
            onClick = {
                if (scriptInput.value.isNotBlank()) {
                    // The script is passed exactly as typed, without trimming.
                    onRunScript(scriptInput.value)
                    // Clearing after the callback leaves the input blank, which disables the
                    // button until new text is typed.
                    scriptInput.value = ""
                }
            },
            enabled = scriptInput.value.isNotBlank(),
            colors = IconButtonDefaults.filledTonalIconButtonColors(
                containerColor = Color(0xFF4FC3F7),
                contentColor = Color.Black
            )
        ) {
            // contentDescription gives accessibility services a label, since the button shows only
            // an icon.
            Icon(
                imageVector = Icons.Outlined.Send,
                contentDescription = "Run"
            )
        }
    }
}
