/*
 * Handles a toggle of the home-button blocking flag. It writes the Boolean into
 * blockHomeButtonState, then hands the config callback and every state holder to updateConfig. As
 * a (Boolean) -> Unit object, it fits any callback slot that expects that type.
 */
package com.brimevo.ui.components

import androidx.compose.runtime.MutableState
import com.brimevo.core.forcedrun.ForcedRunConfig
import com.brimevo.core.forcedrun.ForcedRunMode

/**
 * The changed holder is listed first, and the remaining holders keep updateConfig's order.
 * Arguments there are matched only by position, so the Boolean holders can be swapped without a
 * compiler error.
 */
internal class BlockHomeButtonChanged(private val blockHomeButtonState: MutableState<Boolean>, private val onConfigChange: (ForcedRunConfig) -> Unit, private val enabledState: MutableState<Boolean>, private val modeState: MutableState<ForcedRunMode>, private val startTimeState: MutableState<String>, private val endTimeState: MutableState<String>, private val activeDaysState: MutableState<List<Int>>, private val countdownMinutesState: MutableState<Int>, private val accessStartTimeState: MutableState<String>, private val accessEndTimeState: MutableState<String>, private val accessDaysState: MutableState<List<Int>>, private val blockSystemUIState: MutableState<Boolean>, private val blockBackButtonState: MutableState<Boolean>, private val showCountdownState: MutableState<Boolean>, private val allowEmergencyExitState: MutableState<Boolean>, private val emergencyPasswordState: MutableState<String>) : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        // The holder is updated before updateConfig runs, so that call sees the new home-button
        // value together with the current values of every other setting.
        blockHomeButtonState.value = it; updateConfig(onConfigChange, enabledState, modeState, startTimeState, endTimeState, activeDaysState, countdownMinutesState, accessStartTimeState, accessEndTimeState, accessDaysState, blockSystemUIState, blockBackButtonState, blockHomeButtonState, showCountdownState, allowEmergencyExitState, emergencyPasswordState)
    }
}
