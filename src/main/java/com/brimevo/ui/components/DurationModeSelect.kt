/*
 * Wraps a switch to DURATION mode as a no-argument callback. It captures the mode holder, a
 * ForcedRunConfig listener and fourteen further MutableState holders, then runs setMode and
 * updateConfig in that order on every invocation. Apart from the mode constant, its constructor
 * and body match the countdown and fixed-time selectors, so a holder added to one of them must be
 * added to all three.
 */
package com.brimevo.ui.components

import androidx.compose.runtime.MutableState
import com.brimevo.core.forcedrun.ForcedRunConfig
import com.brimevo.core.forcedrun.ForcedRunMode

/**
 * Switches to duration mode and reports the rebuilt config.
 */
internal class DurationModeSelect(
    private val modeState: MutableState<ForcedRunMode>,
    private val onConfigChange: (ForcedRunConfig) -> Unit,
    private val enabledState: MutableState<Boolean>,
    private val startTimeState: MutableState<String>,
    private val endTimeState: MutableState<String>,
    private val activeDaysState: MutableState<List<Int>>,
    private val countdownMinutesState: MutableState<Int>,
    private val accessStartTimeState: MutableState<String>,
    private val accessEndTimeState: MutableState<String>,
    private val accessDaysState: MutableState<List<Int>>,
    private val blockSystemUIState: MutableState<Boolean>,
    private val blockBackButtonState: MutableState<Boolean>,
    private val blockHomeButtonState: MutableState<Boolean>,
    private val showCountdownState: MutableState<Boolean>,
    private val allowEmergencyExitState: MutableState<Boolean>,
    private val emergencyPasswordState: MutableState<String>,
) : () -> Unit {
    /**
     * Nothing is cached between calls. Each invocation reads through the stored holder references
     * afresh.
     */
    override fun invoke() {
        // updateConfig receives modeState after this call, so whatever setMode writes to the
        // holder is visible to it.
        setMode(modeState, ForcedRunMode.DURATION)
        // The listener comes first, then enabledState, modeState and the rest. This order does not
        // follow the constructor, where modeState is declared before onConfigChange.
        updateConfig(onConfigChange, enabledState, modeState, startTimeState, endTimeState, activeDaysState, countdownMinutesState, accessStartTimeState, accessEndTimeState, accessDaysState, blockSystemUIState, blockBackButtonState, blockHomeButtonState, showCountdownState, allowEmergencyExitState, emergencyPasswordState)
    }
}
