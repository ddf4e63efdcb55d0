/*
 * Handles a toggle of the emergency-exit flag. It writes the Boolean into its holder and then
 * calls updateConfig with the config callback and every one of the fifteen state holders.
 * Implementing (Boolean) -> Unit lets a switch's change callback take this object directly.
 */
package com.brimevo.ui.components

import androidx.compose.runtime.MutableState
import com.brimevo.core.forcedrun.ForcedRunConfig
import com.brimevo.core.forcedrun.ForcedRunMode

/**
 * Except for allowEmergencyExitState, the parameters follow updateConfig's order, but the
 * arguments are still passed by position. Six holders are Boolean, so swapping two of them
 * compiles without error.
 */
internal class AllowEmergencyExitChanged(private val allowEmergencyExitState: MutableState<Boolean>, private val onConfigChange: (ForcedRunConfig) -> Unit, private val enabledState: MutableState<Boolean>, private val modeState: MutableState<ForcedRunMode>, private val startTimeState: MutableState<String>, private val endTimeState: MutableState<String>, private val activeDaysState: MutableState<List<Int>>, private val countdownMinutesState: MutableState<Int>, private val accessStartTimeState: MutableState<String>, private val accessEndTimeState: MutableState<String>, private val accessDaysState: MutableState<List<Int>>, private val blockSystemUIState: MutableState<Boolean>, private val blockBackButtonState: MutableState<Boolean>, private val blockHomeButtonState: MutableState<Boolean>, private val showCountdownState: MutableState<Boolean>, private val emergencyPasswordState: MutableState<String>) : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        // The assignment comes first so that the holder handed to updateConfig already carries the
        // new flag. emergencyPasswordState is passed along unchanged whether the flag is on or
        // off.
        allowEmergencyExitState.value = it; updateConfig(onConfigChange, enabledState, modeState, startTimeState, endTimeState, activeDaysState, countdownMinutesState, accessStartTimeState, accessEndTimeState, accessDaysState, blockSystemUIState, blockBackButtonState, blockHomeButtonState, showCountdownState, allowEmergencyExitState, emergencyPasswordState)
    }
}
