/*
 * Shows a card for editing when the app starts on its own: at boot, and on a schedule with a time
 * and a set of weekdays. The incoming config is copied into four state holders, which are handed
 * to the header, toggle and scheduled-content composables so each can read and change them. Each
 * edit here is reported by building a whole new AutoStartConfig from the current holders and
 * passing it to onConfigChange. The time path runs from the scheduled content setting
 * showTimePickerState to the dialog at the end, whose confirm writes the HH:mm text and reports
 * the config.
 */
package com.brimevo.ui.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TimePicker
import androidx.compose.material3.TimePickerState
import androidx.compose.material3.rememberTimePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.brimevo.core.i18n.Strings
import com.brimevo.data.model.AutoStartConfig

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AutoStartCard(
    config: AutoStartConfig,
    onConfigChange: (AutoStartConfig) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Keyed on config, so whenever an unequal config arrives these holders are rebuilt from it and
    // any local values it does not carry are replaced; between such changes the holders carry the
    // user's edits.
    val bootStartEnabledState = remember(config) { mutableStateOf(config.bootStartEnabled) }
    val scheduledStartEnabledState =
        remember(config) { mutableStateOf(config.scheduledStartEnabled) }
    // A missing time is held as the empty string so the holder always has a String; the chip
    // handler in AutoStartCardAnimatedContent turns an empty value back into null when it reports.
    val scheduledTimeState = remember(config) { mutableStateOf(config.scheduledTime ?: "") }
    val scheduledDaysState = remember(config) { mutableStateOf(config.scheduledDays) }

    // Not keyed on config, so an open picker stays open when a new config arrives; the picker
    // state below is likewise remembered once and is not seeded from config.scheduledTime.
    val showTimePickerState = remember { mutableStateOf(false) }
    val timePickerState = rememberTimePickerState()

    Card(
        modifier = modifier.fillMaxWidth(),
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.5f),
        ),
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
        ) {
            AutoStartCardHeader()

            Spacer(modifier = Modifier.height(16.dp))

            // Both toggles receive all four holders plus the callback, the same set the scheduled
            // content receives further down.
            AutoStartCardBootToggle(
                bootStartEnabledState = bootStartEnabledState,
                scheduledStartEnabledState = scheduledStartEnabledState,
                scheduledTimeState = scheduledTimeState,
                scheduledDaysState = scheduledDaysState,
                onConfigChange = onConfigChange,
            )

            Spacer(modifier = Modifier.height(12.dp))

            AutoStartCardScheduledToggle(
                bootStartEnabledState = bootStartEnabledState,
                scheduledStartEnabledState = scheduledStartEnabledState,
                scheduledTimeState = scheduledTimeState,
                scheduledDaysState = scheduledDaysState,
                onConfigChange = onConfigChange,
            )

            // Time and day selection are shown only while scheduled start is on
            AnimatedVisibility(
                visible = scheduledStartEnabledState.value,
                enter = expandVertically() + fadeIn(),
                exit = shrinkVertically() + fadeOut(),
            ) {
                AutoStartCardAnimatedContent(
                    showTimePickerState = showTimePickerState,
                    scheduledTimeState = scheduledTimeState,
                    scheduledDaysState = scheduledDaysState,
                    bootStartEnabledState = bootStartEnabledState,
                    scheduledStartEnabledState = scheduledStartEnabledState,
                    onConfigChange = onConfigChange,
                )
            }

            Spacer(modifier = Modifier.height(12.dp))

            AutoStartCardInfoFooter()
        }
    }

    // The dialog sits outside the Card and is composed only while the flag is set; dismissing
    // clears the flag without touching the time, while confirming clears it, stores the time and
    // reports a config that uses the confirmed time directly instead of rereading the holder.
    if (showTimePickerState.value) {
        TimePickerDialog(
            timePickerState = timePickerState,
            onDismiss = { showTimePickerState.value = false },
            onConfirm = { time ->
                scheduledTimeState.value = time
                showTimePickerState.value = false
                onConfigChange(
                    AutoStartConfig(
                        bootStartEnabled = bootStartEnabledState.value,
                        scheduledStartEnabled = scheduledStartEnabledState.value,
                        scheduledTime = time,
                        scheduledDays = scheduledDaysState.value,
                    ),
                )
            },
        )
    }
}

/**
 * Wraps the Material time picker in an alert dialog and turns its hour and minute into zero-padded
 * HH:mm text, so hour 9 and minute 5 are reported as 09:05 while 14:30 stays 14:30; the cancel
 * button and a dismiss request both call onDismiss.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun TimePickerDialog(
    timePickerState: TimePickerState,
    onDismiss: () -> Unit,
    onConfirm: (String) -> Unit,
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        text = { TimePicker(state = timePickerState) },
        confirmButton = {
            TextButton(
                onClick = {
                    // Reported as "HH:mm"
                    val hour = timePickerState.hour.toString().padStart(2, '0')
                    val minute = timePickerState.minute.toString().padStart(2, '0')
                    onConfirm("$hour:$minute")
                },
            ) {
                Text(Strings.confirm)
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) {
                Text(Strings.cancel)
            }
        },
    )
}
