/*
 * Builds the pieces of the auto-start settings card: a title, a boot switch, a scheduled switch
 * and an info line. The caller owns four state holders, one for each AutoStartConfig field. Either
 * switch writes its own holder, then reportAutoStart rebuilds a whole config from all four and
 * hands it to onConfigChange. So the caller must pass the same four holders to both toggles.
 */
package com.brimevo.ui.components

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.brimevo.core.i18n.Strings
import com.brimevo.data.model.AutoStartConfig
import com.brimevo.ui.screens.ConfigSwitch

/**
 * Shows the title only; it takes no state.
 */
@Composable
internal fun AutoStartCardHeader() {
    Text(Strings.bootAutoStartAndScheduled, style = MaterialTheme.typography.titleMedium)
}

@Composable
internal fun AutoStartCardBootToggle(
    bootStartEnabledState: MutableState<Boolean>,
    scheduledStartEnabledState: MutableState<Boolean>,
    scheduledTimeState: MutableState<String>,
    scheduledDaysState: MutableState<List<Int>>,
    onConfigChange: (AutoStartConfig) -> Unit,
) {
    // The boot switch shows the holder's value, not a value from the config.
    ConfigSwitch(Strings.autoStartOnBoot, bootStartEnabledState.value) { enabled ->
        bootStartEnabledState.value = enabled
        // This runs after the holder write above it, so the config carries the new value; in the
        // other order, the old one would go out.
        reportAutoStart(bootStartEnabledState, scheduledStartEnabledState, scheduledTimeState, scheduledDaysState, onConfigChange)
    }
}

@Composable
internal fun AutoStartCardScheduledToggle(
    bootStartEnabledState: MutableState<Boolean>,
    scheduledStartEnabledState: MutableState<Boolean>,
    scheduledTimeState: MutableState<String>,
    scheduledDaysState: MutableState<List<Int>>,
    onConfigChange: (AutoStartConfig) -> Unit,
) {
    // Works like the boot toggle, but on the scheduled holder.
    ConfigSwitch(Strings.autoStartScheduled, scheduledStartEnabledState.value) { enabled ->
        scheduledStartEnabledState.value = enabled
        // The config also carries the current boot, time and day values from their holders.
        reportAutoStart(bootStartEnabledState, scheduledStartEnabledState, scheduledTimeState, scheduledDaysState, onConfigChange)
    }
}

/**
 * A static info line at the bottom of the card.
 */
@Composable
internal fun AutoStartCardInfoFooter() {
    Text(Strings.autoStartInfo, style = MaterialTheme.typography.bodySmall)
}

/** The config the four holders make up; an unset time (held as "") goes out as null. */
private fun reportAutoStart(
    bootStartEnabledState: MutableState<Boolean>,
    scheduledStartEnabledState: MutableState<Boolean>,
    scheduledTimeState: MutableState<String>,
    scheduledDaysState: MutableState<List<Int>>,
    onConfigChange: (AutoStartConfig) -> Unit,
) = onConfigChange(
    AutoStartConfig(
        bootStartEnabled = bootStartEnabledState.value,
        scheduledStartEnabled = scheduledStartEnabledState.value,
        scheduledTime = scheduledTimeState.value.ifEmpty { null },
        scheduledDays = scheduledDaysState.value,
    ),
)
