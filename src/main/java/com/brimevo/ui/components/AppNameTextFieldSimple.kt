/*
 * A full-width, single-line outlined field for an app's name.
 */
package com.brimevo.ui.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** A one-line field for an app's name. */
@Composable
fun AppNameTextFieldSimple(value: String, onValueChange: (String) -> Unit, label: String) {
    // The caller owns the text; typing shows up only if onValueChange feeds the new value back in.
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        label = { Text(label) },
        singleLine = true,
        modifier = Modifier.fillMaxWidth(),
    )
}
