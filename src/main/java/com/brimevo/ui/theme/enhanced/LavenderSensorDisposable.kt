/*
 * Effect cleanup: dispose unregisters the held LavenderSensorListener from its SensorManager, so
 * no further sensor events reach it.
 */
package com.brimevo.ui.theme.enhanced

import android.hardware.SensorManager
import androidx.compose.runtime.DisposableEffectResult

internal class LavenderSensorDisposable(
    private val sensorManager: SensorManager,
    private val listener: LavenderSensorListener
) : DisposableEffectResult {
    override fun dispose() {
        sensorManager.unregisterListener(listener)
    }
}
