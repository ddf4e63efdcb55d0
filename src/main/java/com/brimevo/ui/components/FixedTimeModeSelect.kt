/*
 * Wraps a switch to FIXED_TIME mode as a callable object with no parameters. On each call it hands
 * the captured mode holder and the FIXED_TIME constant to setMode, then passes the listener plus
 * the enabled, mode and thirteen other holders to updateConfig. Only the mode constant in the body
 * sets it apart from the duration and countdown selectors.
 */
package com.brimevo.ui.components

import androidx.compose.runtime.MutableState
import com.brimevo.core.forcedrun.ForcedRunConfig
import com.brimevo.core.forcedrun.ForcedRunMode

/**
 * Switches to fixed-time mode and reports the rebuilt config.
 */
internal class FixedTimeModeSelect(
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
     * Calling this again while already in fixed-time mode simply runs setMode and updateConfig
     * once more.
     */
    override fun invoke() {
        // Ordering matters: updateConfig is passed this modeState holder next, so a value setMode
        // stores there is in place for it.
        setMode(modeState, ForcedRunMode.FIXED_TIME)
        // All arguments are holder references, so updateConfig sees the values current at this
        // call, not those present at construction.
        updateConfig(onConfigChange, enabledState, modeState, startTimeState, endTimeState, activeDaysState, countdownMinutesState, accessStartTimeState, accessEndTimeState, accessDaysState, blockSystemUIState, blockBackButtonState, blockHomeButtonState, showCountdownState, allowEmergencyExitState, emergencyPasswordState)
    }
}
