/*
 * Edits a forced-run config through one Compose state holder per field, seeded from the incoming
 * config. Text fields write their holder and then call a shared update closure, while switches,
 * mode chips and day chips get callback objects built from the same holders and onConfigChange.
 * Every report is a whole ForcedRunConfig rebuilt from all holders by updateConfig, so a holder
 * must hold its new value before the report is made. When the parent passes a different config
 * back in, the holders are re-created from it.
 */
package com.brimevo.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Card
import androidx.compose.material3.FilterChip
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.brimevo.core.forcedrun.ForcedRunConfig
import com.brimevo.core.forcedrun.ForcedRunMode
import com.brimevo.core.i18n.Strings
import com.brimevo.ui.screens.ConfigSwitch

/** Reads every holder and reports the config they make up. */
internal fun updateConfig(
    onConfigChange: (ForcedRunConfig) -> Unit,
    enabledState: MutableState<Boolean>,
    modeState: MutableState<ForcedRunMode>,
    startTimeState: MutableState<String>,
    endTimeState: MutableState<String>,
    activeDaysState: MutableState<List<Int>>,
    countdownMinutesState: MutableState<Int>,
    accessStartTimeState: MutableState<String>,
    accessEndTimeState: MutableState<String>,
    accessDaysState: MutableState<List<Int>>,
    blockSystemUIState: MutableState<Boolean>,
    blockBackButtonState: MutableState<Boolean>,
    blockHomeButtonState: MutableState<Boolean>,
    showCountdownState: MutableState<Boolean>,
    allowEmergencyExitState: MutableState<Boolean>,
    emergencyPasswordState: MutableState<String>,
) {
    // Values are read at call time, so the caller must write its own holder first. For example, a
    // time field sets its holder to "08:30" and then calls this, so the config carries "08:30" and
    // the current value of every other holder. activeDays is passed through as seeded, because the
    // card has no control that edits it.
    onConfigChange(
        ForcedRunConfig(
            enabled = enabledState.value,
            mode = modeState.value,
            startTime = startTimeState.value,
            endTime = endTimeState.value,
            activeDays = activeDaysState.value,
            countdownMinutes = countdownMinutesState.value,
            accessStartTime = accessStartTimeState.value,
            accessEndTime = accessEndTimeState.value,
            accessDays = accessDaysState.value,
            blockSystemUI = blockSystemUIState.value,
            blockBackButton = blockBackButtonState.value,
            blockHomeButton = blockHomeButtonState.value,
            showCountdown = showCountdownState.value,
            allowEmergencyExit = allowEmergencyExitState.value,
            emergencyPassword = emergencyPasswordState.value,
        )
    )
}

/**
 * Writes the holder only; nothing is reported until updateConfig runs.
 */
internal fun setMode(state: MutableState<ForcedRunMode>, mode: ForcedRunMode) { state.value = mode }

/**
 * Like setMode, this changes the holder without reporting a config.
 */
internal fun setEnabled(state: MutableState<Boolean>, value: Boolean) { state.value = value }

/**
 * Forced run: the mode (fixed hours, a countdown, or access hours and days), what is blocked while it runs,
 * the countdown display and the emergency exit with its password.
 */
@Composable
fun ForcedRunConfigCard(config: ForcedRunConfig, onConfigChange: (ForcedRunConfig) -> Unit) {
    // Keyed on config, so each holder is re-created from the new value whenever the parent passes
    // a config that is not equal to the previous one. If the parent stores each reported config
    // and passes it back, the holders are re-seeded with the same values they already hold.
    val enabledState = remember(config) { mutableStateOf(config.enabled) }
    val modeState = remember(config) { mutableStateOf(config.mode) }
    val startTimeState = remember(config) { mutableStateOf(config.startTime) }
    val endTimeState = remember(config) { mutableStateOf(config.endTime) }
    val activeDaysState = remember(config) { mutableStateOf(config.activeDays) }
    val countdownMinutesState = remember(config) { mutableStateOf(config.countdownMinutes) }
    val accessStartTimeState = remember(config) { mutableStateOf(config.accessStartTime) }
    val accessEndTimeState = remember(config) { mutableStateOf(config.accessEndTime) }
    val accessDaysState = remember(config) { mutableStateOf(config.accessDays) }
    val blockSystemUIState = remember(config) { mutableStateOf(config.blockSystemUI) }
    val blockBackButtonState = remember(config) { mutableStateOf(config.blockBackButton) }
    val blockHomeButtonState = remember(config) { mutableStateOf(config.blockHomeButton) }
    val showCountdownState = remember(config) { mutableStateOf(config.showCountdown) }
    val allowEmergencyExitState = remember(config) { mutableStateOf(config.allowEmergencyExit) }
    val emergencyPasswordState = remember(config) { mutableStateOf(config.emergencyPassword) }
    // Captures all holders and onConfigChange once per composition. The text fields call it after
    // writing their holder.
    val update = { updateConfig(onConfigChange, enabledState, modeState, startTimeState, endTimeState, activeDaysState, countdownMinutesState, accessStartTimeState, accessEndTimeState, accessDaysState, blockSystemUIState, blockBackButtonState, blockHomeButtonState, showCountdownState, allowEmergencyExitState, emergencyPasswordState) }
    Card(modifier = Modifier.fillMaxWidth()) {
        Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // The toggles and mode chips do not use update. Each gets a callback object that
            // carries onConfigChange and all holders, with the holder it changes passed first.
            ConfigSwitch(Strings.forcedRun, enabledState.value, EnabledChange(enabledState, onConfigChange, modeState, startTimeState, endTimeState, activeDaysState, countdownMinutesState, accessStartTimeState, accessEndTimeState, accessDaysState, blockSystemUIState, blockBackButtonState, blockHomeButtonState, showCountdownState, allowEmergencyExitState, emergencyPasswordState))
            // Returning from the Column skips everything below while forced run is off. The hidden
            // holders keep their values and still go into every reported config, so turning the
            // switch back on shows them unchanged.
            if (!enabledState.value) return@Column
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // A chip is selected only when the mode holder equals its mode, so one chip is
                // highlighted for each of these three modes.
                FilterChip(modeState.value == ForcedRunMode.FIXED_TIME, FixedTimeModeSelect(modeState, onConfigChange, enabledState, startTimeState, endTimeState, activeDaysState, countdownMinutesState, accessStartTimeState, accessEndTimeState, accessDaysState, blockSystemUIState, blockBackButtonState, blockHomeButtonState, showCountdownState, allowEmergencyExitState, emergencyPasswordState), { Text(Strings.forcedRunFixedTime) })
                FilterChip(modeState.value == ForcedRunMode.COUNTDOWN, CountdownModeSelect(modeState, onConfigChange, enabledState, startTimeState, endTimeState, activeDaysState, countdownMinutesState, accessStartTimeState, accessEndTimeState, accessDaysState, blockSystemUIState, blockBackButtonState, blockHomeButtonState, showCountdownState, allowEmergencyExitState, emergencyPasswordState), { Text(Strings.forcedRunCountdown) })
                FilterChip(modeState.value == ForcedRunMode.DURATION, DurationModeSelect(modeState, onConfigChange, enabledState, startTimeState, endTimeState, activeDaysState, countdownMinutesState, accessStartTimeState, accessEndTimeState, accessDaysState, blockSystemUIState, blockBackButtonState, blockHomeButtonState, showCountdownState, allowEmergencyExitState, emergencyPasswordState), { Text(Strings.forcedRunDuration) })
            }
            // Only the fields of the current mode are shown. The fields of the other modes stay in
            // their holders and are still reported.
            when (modeState.value) {
                ForcedRunMode.FIXED_TIME -> Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Both times are free text; the two fields share the row equally through
                    // weight(1f).
                    ForcedRunTimeField(Strings.forcedRunStartTime, startTimeState, update, Modifier.weight(1f))
                    ForcedRunTimeField(Strings.forcedRunEndTime, endTimeState, update, Modifier.weight(1f))
                }
                // Text that does not parse as an Int, including an empty field, is dropped without
                // a write or a report, so the field keeps showing the last number. For example,
                // deleting the last digit of "5" leaves "5". A leading minus parses, so "-5" is
                // stored and reported.
                ForcedRunMode.COUNTDOWN -> OutlinedTextField(
                    value = countdownMinutesState.value.toString(),
                    onValueChange = { text ->
                        text.toIntOrNull()?.let { countdownMinutesState.value = it; update() }
                    },
                    label = { Text(Strings.forcedRunCountdownMinutes) },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth(),
                )
                // Access mode edits its own start, end and days holders, which are separate from
                // the fixed-time ones.
                ForcedRunMode.DURATION -> {
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        ForcedRunTimeField(Strings.forcedRunAccessStart, accessStartTimeState, update, Modifier.weight(1f))
                        ForcedRunTimeField(Strings.forcedRunAccessEnd, accessEndTimeState, update, Modifier.weight(1f))
                    }
                    // Built again on each composition from the current holders, with the
                    // access-days holder passed first.
                    val onAccessDays = AccessDaysChanged(accessDaysState, onConfigChange, enabledState, modeState, startTimeState, endTimeState, activeDaysState, countdownMinutesState, accessStartTimeState, accessEndTimeState, blockSystemUIState, blockBackButtonState, blockHomeButtonState, showCountdownState, allowEmergencyExitState, emergencyPasswordState)
                    // Index 0 is Monday, so the day numbers run from Mon = 1 to Sun = 7.
                    val days = listOf(Strings.dayMon, Strings.dayTue, Strings.dayWed, Strings.dayThu, Strings.dayFri, Strings.daySat, Strings.daySun)
                    Row(horizontalArrangement = Arrangement.spacedBy(2.dp)) {
                        // Each chip reads its selected flag during composition, and its click
                        // lambda captures that flag.
                        days.forEachIndexed { index, day ->
                            val dayNum = index + 1
                            // Membership is checked against the list value held at this
                            // composition.
                            val selected = dayNum in accessDaysState.value
                            // Clicking a selected day removes it from the list. Clicking an
                            // unselected day appends it and sorts the list, so [1, 5] plus
                            // Wednesday becomes [1, 3, 5].
                            FilterChip(
                                selected,
                                { onAccessDays(if (selected) accessDaysState.value - dayNum else (accessDaysState.value + dayNum).sorted()) },
                                { Text(day) },
                            )
                        }
                    }
                }
            }
            // Each blocking switch passes its own holder first, then onConfigChange and the other
            // holders, leaving its own holder out of the tail.
            ConfigSwitch(Strings.forcedRunBlockSystemUi, blockSystemUIState.value, BlockSystemUiChanged(blockSystemUIState, onConfigChange, enabledState, modeState, startTimeState, endTimeState, activeDaysState, countdownMinutesState, accessStartTimeState, accessEndTimeState, accessDaysState, blockBackButtonState, blockHomeButtonState, showCountdownState, allowEmergencyExitState, emergencyPasswordState))
            ConfigSwitch(Strings.forcedRunBlockBack, blockBackButtonState.value, BlockBackButtonChanged(blockBackButtonState, onConfigChange, enabledState, modeState, startTimeState, endTimeState, activeDaysState, countdownMinutesState, accessStartTimeState, accessEndTimeState, accessDaysState, blockSystemUIState, blockHomeButtonState, showCountdownState, allowEmergencyExitState, emergencyPasswordState))
            ConfigSwitch(Strings.forcedRunBlockHome, blockHomeButtonState.value, BlockHomeButtonChanged(blockHomeButtonState, onConfigChange, enabledState, modeState, startTimeState, endTimeState, activeDaysState, countdownMinutesState, accessStartTimeState, accessEndTimeState, accessDaysState, blockSystemUIState, blockBackButtonState, showCountdownState, allowEmergencyExitState, emergencyPasswordState))
            ConfigSwitch(Strings.forcedRunShowCountdown, showCountdownState.value, ShowCountdownChanged(showCountdownState, onConfigChange, enabledState, modeState, startTimeState, endTimeState, activeDaysState, countdownMinutesState, accessStartTimeState, accessEndTimeState, accessDaysState, blockSystemUIState, blockBackButtonState, blockHomeButtonState, allowEmergencyExitState, emergencyPasswordState))
            ConfigSwitch(Strings.forcedRunEmergencyExit, allowEmergencyExitState.value, AllowEmergencyExitChanged(allowEmergencyExitState, onConfigChange, enabledState, modeState, startTimeState, endTimeState, activeDaysState, countdownMinutesState, accessStartTimeState, accessEndTimeState, accessDaysState, blockSystemUIState, blockBackButtonState, blockHomeButtonState, showCountdownState, emergencyPasswordState))
            // The password field appears only while emergency exit is allowed. The stored password
            // is kept when the switch is turned off and stays in the reported config.
            if (allowEmergencyExitState.value) {
                // Every keystroke writes the password holder and reports a full config.
                OutlinedTextField(
                    value = emergencyPasswordState.value,
                    onValueChange = { emergencyPasswordState.value = it; update() },
                    label = { Text(Strings.forcedRunEmergencyPassword) },
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth(),
                )
            }
        }
    }
}

/** An "HH:mm" field; the config takes the text as typed. */
@Composable
private fun ForcedRunTimeField(label: String, state: MutableState<String>, update: () -> Unit, modifier: Modifier) {
    // Nothing checks the "HH:mm" format, so partial input such as "8:" is stored and reported with
    // each keystroke.
    OutlinedTextField(
        value = state.value,
        onValueChange = { state.value = it; update() },
        label = { Text(label) },
        singleLine = true,
        modifier = modifier,
    )
}
