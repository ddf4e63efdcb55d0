/*
 * Cleanup result for a Compose disposable effect that detaches a tilt listener.
 */
package com.brimevo.ui.theme.enhanced

import android.hardware.SensorManager
import androidx.compose.runtime.DisposableEffectResult

internal class RoseGoldSensorDisposable(
    private val sensorManager: SensorManager,
    private val listener: RoseGoldTiltListener
) : DisposableEffectResult {
    /**
     * Unregisters the listener from every sensor it was registered on, so tilt state stops
     * updating.
     */
    override fun dispose() {
        sensorManager.unregisterListener(listener)
    }
}
