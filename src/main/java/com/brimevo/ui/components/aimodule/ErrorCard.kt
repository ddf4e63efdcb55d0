/*
 * Shows an error in a full-width card on the errorContainer colour: a bold localized heading, the
 * raw error string, then six text buttons, each wired straight to one callback. The card keeps no
 * state and performs none of the actions itself. The caller decides what retry, resend, model
 * switch, settings navigation, copying and dismissal do.
 */
package com.brimevo.ui.components.aimodule

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.brimevo.core.i18n.Strings

/** The AI module developer's error, with retry, send again, another model, AI settings, copy and dismiss. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun ErrorCard(
    error: String,
    onRetry: () -> Unit,
    onResend: () -> Unit,
    onRetryWithDifferentModel: () -> Unit,
    onNavigateToSettings: () -> Unit,
    onCopyError: () -> Unit,
    onDismiss: () -> Unit
) {
    Card(Modifier.fillMaxWidth(), colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.errorContainer)) {
        Column(Modifier.padding(12.dp)) {
            // Both texts use onErrorContainer so they stay readable on the container colour.
            Text("⚠️ ${Strings.aiModuleError}", fontWeight = FontWeight.Bold, color = MaterialTheme.colorScheme.onErrorContainer)
            Text(error, color = MaterialTheme.colorScheme.onErrorContainer)
            // FlowRow wraps the buttons onto further lines when the card is too narrow for all
            // six, keeping 4dp between buttons.
            FlowRow(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                TextButton(onClick = onRetry) { Text(Strings.retry) }
                TextButton(onClick = onResend) { Text(Strings.sendAgain) }
                TextButton(onClick = onRetryWithDifferentModel) { Text(Strings.retryWithOtherModel) }
                TextButton(onClick = onNavigateToSettings) { Text(Strings.aiSettings) }
                TextButton(onClick = onCopyError) { Text(Strings.copy) }
                // Close only calls onDismiss; the card stays on screen until the caller stops
                // composing it.
                TextButton(onClick = onDismiss) { Text(Strings.close) }
            }
        }
    }
}
