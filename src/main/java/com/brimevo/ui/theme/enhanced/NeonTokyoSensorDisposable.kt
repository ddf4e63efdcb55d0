/*
 * Effect cleanup: dispose unregisters the held NeonTokyoSensorListener from its SensorManager, so
 * no further sensor events reach this listener.
 */
package com.brimevo.ui.theme.enhanced

import android.hardware.SensorManager
import androidx.compose.runtime.DisposableEffectResult

internal class NeonTokyoSensorDisposable(
    private val sensorManager: SensorManager,
    private val listener: NeonTokyoSensorListener
) : DisposableEffectResult {
    override fun dispose() {
        sensorManager.unregisterListener(listener)
    }
}
