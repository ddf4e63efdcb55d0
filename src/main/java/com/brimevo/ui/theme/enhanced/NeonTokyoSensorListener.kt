/*
 * Smooths accelerometer X into a single shared tiltX value. Each event moves it 10% toward the new
 * reading, so an old value of 0 and a reading of 10 give 1.
 */
package com.brimevo.ui.theme.enhanced

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import androidx.compose.runtime.MutableFloatState

/** Neon Tokyo horizontal tilt tracking */
internal class NeonTokyoSensorListener(
    private val tiltX: MutableFloatState
) : SensorEventListener {
    override fun onSensorChanged(event: SensorEvent) {
        tiltX.floatValue = tiltX.floatValue * 0.9f + event.values[0] * 0.1f
    }
    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
}
