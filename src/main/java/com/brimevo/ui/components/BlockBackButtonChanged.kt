/*
 * Handles a toggle of the back-button blocking flag. It stores the new Boolean in
 * blockBackButtonState, then calls updateConfig with the callback and all fifteen holders. It
 * implements (Boolean) -> Unit, so it can be passed wherever a Boolean change callback is
 * accepted.
 */
package com.brimevo.ui.components

import androidx.compose.runtime.MutableState
import com.brimevo.core.forcedrun.ForcedRunConfig
import com.brimevo.core.forcedrun.ForcedRunMode

/**
 * The changed holder comes first here, but updateConfig receives blockBackButtonState in its own
 * slot. The surrounding Boolean holders all share one type, so a misplaced argument would compile
 * and link the wrong setting.
 */
internal class BlockBackButtonChanged(private val blockBackButtonState: MutableState<Boolean>, private val onConfigChange: (ForcedRunConfig) -> Unit, private val enabledState: MutableState<Boolean>, private val modeState: MutableState<ForcedRunMode>, private val startTimeState: MutableState<String>, private val endTimeState: MutableState<String>, private val activeDaysState: MutableState<List<Int>>, private val countdownMinutesState: MutableState<Int>, private val accessStartTimeState: MutableState<String>, private val accessEndTimeState: MutableState<String>, private val accessDaysState: MutableState<List<Int>>, private val blockSystemUIState: MutableState<Boolean>, private val blockHomeButtonState: MutableState<Boolean>, private val showCountdownState: MutableState<Boolean>, private val allowEmergencyExitState: MutableState<Boolean>, private val emergencyPasswordState: MutableState<String>) : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        // Setting the value before calling updateConfig keeps the rebuilt state consistent with
        // the toggle the user just made. Passing the same value again still triggers a full
        // updateConfig call.
        blockBackButtonState.value = it; updateConfig(onConfigChange, enabledState, modeState, startTimeState, endTimeState, activeDaysState, countdownMinutesState, accessStartTimeState, accessEndTimeState, accessDaysState, blockSystemUIState, blockBackButtonState, blockHomeButtonState, showCountdownState, allowEmergencyExitState, emergencyPasswordState)
    }
}
