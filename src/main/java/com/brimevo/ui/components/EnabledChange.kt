/*
 * Turns an incoming Boolean into a state write plus a config report. Each call passes the flag and
 * the enabled holder to setEnabled, then gives updateConfig the listener and all fifteen
 * MutableState holders. The constructor lists enabledState first, unlike the mode selectors, but
 * the updateConfig argument order is the same in all four files.
 */
package com.brimevo.ui.components

import androidx.compose.runtime.MutableState
import com.brimevo.core.forcedrun.ForcedRunConfig
import com.brimevo.core.forcedrun.ForcedRunMode

/**
 * Stores the new enabled flag and reports the rebuilt config.
 */
internal class EnabledChange(
    private val enabledState: MutableState<Boolean>,
    private val onConfigChange: (ForcedRunConfig) -> Unit,
    private val modeState: MutableState<ForcedRunMode>,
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
) : (Boolean) -> Unit {
    /**
     * Implementing (Boolean) -> Unit means the new flag arrives as the single argument. No other
     * input is read apart from the stored holders.
     */
    override fun invoke(it: Boolean) {
        // This must come before updateConfig, which is given this same enabledState holder, so any
        // value setEnabled stores here is already present when the config is rebuilt.
        setEnabled(enabledState, it)
        // Several holders share a type, such as the two List<Int> day holders. A transposed pair
        // here would still compile.
        updateConfig(onConfigChange, enabledState, modeState, startTimeState, endTimeState, activeDaysState, countdownMinutesState, accessStartTimeState, accessEndTimeState, accessDaysState, blockSystemUIState, blockBackButtonState, blockHomeButtonState, showCountdownState, allowEmergencyExitState, emergencyPasswordState)
    }
}
