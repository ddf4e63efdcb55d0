/*
 * Draws one error line inside a column layout. It shows an error icon, the message text filling
 * the free width, and an OK button whose action is built from the shared errorMessage state.
 */
package com.brimevo.ui.shell

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Error
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Error message display row
 */
internal class ErrorMessageRow(
    private val error: String,
    private val errorMessage: MutableState<String?>
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(columnScope: ColumnScope) {
        Row(
                    modifier = Modifier.padding(16.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The null content description leaves the icon undescribed, and the text
                    // beside it carries the message.
                    Icon(Icons.Default.Error, null, tint = MaterialTheme.colorScheme.error)
                    Spacer(modifier = Modifier.width(12.dp))
                    // Weight 1f gives the text the width left after the icon, spacer and button,
                    // so a long message wraps and does not push the button off the row.
                    Text(error, modifier = Modifier.weight(1f))
                    // remember keeps one ClearErrorAction across recompositions instead of
                    // creating a new one each time.
                    TextButton(onClick = remember { ClearErrorAction(errorMessage) }) {
                        Text(com.brimevo.core.i18n.Strings.okButton)
                    }
                }
    }
}
