/*
 * Effect cleanup: dispose unregisters the held SunsetSensorListener from its SensorManager, so no
 * further sensor events reach it.
 */
package com.brimevo.ui.theme.enhanced

import android.hardware.SensorManager
import androidx.compose.runtime.DisposableEffectResult

internal class SunsetSensorDisposable(
    private val sensorManager: SensorManager,
    private val listener: SunsetSensorListener
) : DisposableEffectResult {
    override fun dispose() {
        sensorManager.unregisterListener(listener)
    }
}
