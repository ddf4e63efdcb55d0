/*
 * Handles a new list of access days from the UI. It stores the list in its state holder, then
 * passes the config callback and all fifteen state holders to updateConfig. Because it is an
 * object of function type, it can be given to any parameter that expects a (List<Int>) -> Unit
 * callback.
 */
package com.brimevo.ui.components

import androidx.compose.runtime.MutableState
import com.brimevo.core.forcedrun.ForcedRunConfig
import com.brimevo.core.forcedrun.ForcedRunMode

/**
 * The constructor takes the changed holder first, but updateConfig takes its arguments in its own
 * fixed order. activeDaysState and accessDaysState are both List<Int>, so swapping them would
 * still compile and would mix up the two day lists.
 */
internal class AccessDaysChanged(private val accessDaysState: MutableState<List<Int>>, private val onConfigChange: (ForcedRunConfig) -> Unit, private val enabledState: MutableState<Boolean>, private val modeState: MutableState<ForcedRunMode>, private val startTimeState: MutableState<String>, private val endTimeState: MutableState<String>, private val activeDaysState: MutableState<List<Int>>, private val countdownMinutesState: MutableState<Int>, private val accessStartTimeState: MutableState<String>, private val accessEndTimeState: MutableState<String>, private val blockSystemUIState: MutableState<Boolean>, private val blockBackButtonState: MutableState<Boolean>, private val blockHomeButtonState: MutableState<Boolean>, private val showCountdownState: MutableState<Boolean>, private val allowEmergencyExitState: MutableState<Boolean>, private val emergencyPasswordState: MutableState<String>) : (List<Int>) -> Unit {
    override fun invoke(it: List<Int>) {
        // The value is written before the call, so updateConfig already finds the new days in
        // accessDaysState. An empty list is stored and passed on without any check.
        accessDaysState.value = it; updateConfig(onConfigChange, enabledState, modeState, startTimeState, endTimeState, activeDaysState, countdownMinutesState, accessStartTimeState, accessEndTimeState, accessDaysState, blockSystemUIState, blockBackButtonState, blockHomeButtonState, showCountdownState, allowEmergencyExitState, emergencyPasswordState)
    }
}
