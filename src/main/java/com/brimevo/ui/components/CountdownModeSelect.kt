/*
 * Wraps a switch to COUNTDOWN mode as a parameterless callback object. It holds references to the
 * mode holder, a config listener and fourteen other MutableState holders. Each call hands the mode
 * holder to setMode, then passes the listener and all holders to updateConfig. Because references
 * are stored rather than values, every call works with whatever the holders contain at that
 * moment.
 */
package com.brimevo.ui.components

import androidx.compose.runtime.MutableState
import com.brimevo.core.forcedrun.ForcedRunConfig
import com.brimevo.core.forcedrun.ForcedRunMode

/**
 * Switches to countdown mode and reports the rebuilt config.
 */
internal class CountdownModeSelect(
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
     * Since the class implements () -> Unit, an instance can go wherever a no-argument lambda is
     * expected. Each call repeats both steps.
     */
    override fun invoke() {
        // This runs before updateConfig, which is handed this same modeState holder, so any value
        // setMode stores is already in place when updateConfig runs.
        setMode(modeState, ForcedRunMode.COUNTDOWN)
        // Six arguments are MutableState<Boolean> and five are MutableState<String>, so swapping
        // two of the same type still compiles. Keep this order in step with updateConfig's
        // parameter list.
        updateConfig(onConfigChange, enabledState, modeState, startTimeState, endTimeState, activeDaysState, countdownMinutesState, accessStartTimeState, accessEndTimeState, accessDaysState, blockSystemUIState, blockBackButtonState, blockHomeButtonState, showCountdownState, allowEmergencyExitState, emergencyPasswordState)
    }
}
