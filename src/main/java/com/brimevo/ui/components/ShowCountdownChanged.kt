/*
 * Handles a toggle of the countdown-display flag. It stores the Boolean in showCountdownState and
 * then calls updateConfig with the callback and every state holder. As an object of type (Boolean)
 * -> Unit, it can be passed straight to a toggle's change parameter.
 */
package com.brimevo.ui.components

import androidx.compose.runtime.MutableState
import com.brimevo.core.forcedrun.ForcedRunConfig
import com.brimevo.core.forcedrun.ForcedRunMode

/**
 * countdownMinutesState is passed along unchanged, so turning the display off keeps the stored
 * minute count. Most holders here share the Boolean type, so argument order to updateConfig must
 * be kept by hand.
 */
internal class ShowCountdownChanged(private val showCountdownState: MutableState<Boolean>, private val onConfigChange: (ForcedRunConfig) -> Unit, private val enabledState: MutableState<Boolean>, private val modeState: MutableState<ForcedRunMode>, private val startTimeState: MutableState<String>, private val endTimeState: MutableState<String>, private val activeDaysState: MutableState<List<Int>>, private val countdownMinutesState: MutableState<Int>, private val accessStartTimeState: MutableState<String>, private val accessEndTimeState: MutableState<String>, private val accessDaysState: MutableState<List<Int>>, private val blockSystemUIState: MutableState<Boolean>, private val blockBackButtonState: MutableState<Boolean>, private val blockHomeButtonState: MutableState<Boolean>, private val allowEmergencyExitState: MutableState<Boolean>, private val emergencyPasswordState: MutableState<String>) : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        // The new flag is assigned before the call so updateConfig sees it in showCountdownState.
        // Repeating the same value still runs the full update.
        showCountdownState.value = it; updateConfig(onConfigChange, enabledState, modeState, startTimeState, endTimeState, activeDaysState, countdownMinutesState, accessStartTimeState, accessEndTimeState, accessDaysState, blockSystemUIState, blockBackButtonState, blockHomeButtonState, showCountdownState, allowEmergencyExitState, emergencyPasswordState)
    }
}
