/*
 * Renders the time and weekday controls shown while scheduled start is on. Tapping the time card
 * only raises showTimePickerState; the dialog that edits the time lives in AutoStartCard. Seven
 * filter chips, Monday first, toggle the numbers 1 to 7 in scheduledDaysState, and each tap writes
 * the new list and reports a full AutoStartConfig built from all four holders.
 */
package com.brimevo.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CalendarMonth
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.brimevo.core.i18n.Strings
import com.brimevo.data.model.AutoStartConfig

@Composable
internal fun AutoStartCardAnimatedContent(
    showTimePickerState: MutableState<Boolean>,
    scheduledTimeState: MutableState<String>,
    scheduledDaysState: MutableState<List<Int>>,
    bootStartEnabledState: MutableState<Boolean>,
    scheduledStartEnabledState: MutableState<Boolean>,
    onConfigChange: (AutoStartConfig) -> Unit,
) {
    Column(modifier = Modifier.padding(top = 12.dp)) {
        // Tapping the card opens the time picker
        OutlinedCard(
            modifier = Modifier
                .fillMaxWidth()
                .clickable { showTimePickerState.value = true },
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(
                    Icons.Outlined.CalendarMonth,
                    null,
                    tint = MaterialTheme.colorScheme.primary,
                )
                Spacer(Modifier.width(12.dp))
                Column(modifier = Modifier.weight(1f)) {
                    // Shows the HH:mm text the dialog produced, or whatever text the holder was
                    // seeded with from config.
                    Text(
                        scheduledTimeState.value,
                        style = MaterialTheme.typography.bodyLarge,
                    )
                }
            }
        }

        Spacer(Modifier.height(12.dp))

        Text(
            Strings.launchDate,
            style = MaterialTheme.typography.bodyMedium,
            modifier = Modifier.padding(bottom = 8.dp),
        )

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceEvenly,
        ) {
            // Order matters: a label's index plus one is the day number stored, so reordering this
            // list would change which days are saved.
            val weekDays = listOf(
                Strings.dayMon,
                Strings.dayTue,
                Strings.dayWed,
                Strings.dayThu,
                Strings.dayFri,
                Strings.daySat,
                Strings.daySun,
            )
            weekDays.forEachIndexed { index, day ->
                // Days are numbered from 1 (Monday) to 7 (Sunday)
                val dayNum = index + 1
                // isSelected is read at composition and captured by onClick; the state write in
                // the handler triggers recomposition, so the next tap sees the updated value.
                val isSelected = scheduledDaysState.value.contains(dayNum)
                // Each chip report maps an empty time back to null, undoing the empty-string
                // default set in AutoStartCard, so a schedule with no chosen time is reported with
                // scheduledTime null.
                FilterChip(
                    selected = isSelected,
                    onClick = {
                        val newDays = if (isSelected) {
                            // List minus removes the first matching entry and plus appends at the
                            // end, so the list keeps tap order rather than sorted order: with [1,
                            // 3], tapping Wednesday gives [1] and tapping Tuesday gives [1, 3, 2].
                            scheduledDaysState.value - dayNum
                        } else scheduledDaysState.value + dayNum
                        scheduledDaysState.value = newDays
                        onConfigChange(
                            AutoStartConfig(
                                bootStartEnabled = bootStartEnabledState.value,
                                scheduledStartEnabled = scheduledStartEnabledState.value,
                                scheduledTime = scheduledTimeState.value.ifEmpty { null },
                                scheduledDays = newDays,
                            ),
                        )
                    },
                    label = {
                        Text(day)
                    },
                    modifier = Modifier.padding(horizontal = 2.dp),
                )
            }
        }
    }
}
