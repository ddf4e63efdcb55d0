/*
 * Handles a toggle of the system-UI blocking flag. It records the new Boolean in
 * blockSystemUIState, then calls updateConfig with the config callback and all fifteen holders.
 * Implementing (Boolean) -> Unit lets it serve directly as a switch callback.
 */
package com.brimevo.ui.components

import androidx.compose.runtime.MutableState
import com.brimevo.core.forcedrun.ForcedRunConfig
import com.brimevo.core.forcedrun.ForcedRunMode

/**
 * blockSystemUIState comes first here but sits after accessDaysState in the updateConfig call.
 * Because several neighbouring holders are Boolean, a reordering mistake would still compile.
 */
internal class BlockSystemUiChanged(private val blockSystemUIState: MutableState<Boolean>, private val onConfigChange: (ForcedRunConfig) -> Unit, private val enabledState: MutableState<Boolean>, private val modeState: MutableState<ForcedRunMode>, private val startTimeState: MutableState<String>, private val endTimeState: MutableState<String>, private val activeDaysState: MutableState<List<Int>>, private val countdownMinutesState: MutableState<Int>, private val accessStartTimeState: MutableState<String>, private val accessEndTimeState: MutableState<String>, private val accessDaysState: MutableState<List<Int>>, private val blockBackButtonState: MutableState<Boolean>, private val blockHomeButtonState: MutableState<Boolean>, private val showCountdownState: MutableState<Boolean>, private val allowEmergencyExitState: MutableState<Boolean>, private val emergencyPasswordState: MutableState<String>) : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        // The order matters: the value is written first, so updateConfig receives holders that
        // already reflect this toggle. Nothing else is checked or changed here.
        blockSystemUIState.value = it; updateConfig(onConfigChange, enabledState, modeState, startTimeState, endTimeState, activeDaysState, countdownMinutesState, accessStartTimeState, accessEndTimeState, accessDaysState, blockSystemUIState, blockBackButtonState, blockHomeButtonState, showCountdownState, allowEmergencyExitState, emergencyPasswordState)
    }
}
