/*
 * Effect cleanup: dispose unregisters the held MinimalSensorListener from its SensorManager, so no
 * further sensor events reach it.
 */
package com.brimevo.ui.theme.enhanced

import android.hardware.SensorManager
import androidx.compose.runtime.DisposableEffectResult

internal class MinimalSensorDisposable(
    private val sensorManager: SensorManager,
    private val listener: MinimalSensorListener
) : DisposableEffectResult {
    override fun dispose() {
        sensorManager.unregisterListener(listener)
    }
}
