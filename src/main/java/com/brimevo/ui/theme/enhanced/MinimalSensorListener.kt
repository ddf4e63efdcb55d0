/*
 * Low-pass filters accelerometer X and Y into shared tilt state, keeping 92% of the old value each
 * event: with an old value of 0 and a reading of 5, the new value is 0.4.
 */
package com.brimevo.ui.theme.enhanced

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import androidx.compose.runtime.MutableFloatState

/** Minimal: gently smoothed tilt */
internal class MinimalSensorListener(
    private val tiltX: MutableFloatState,
    private val tiltY: MutableFloatState
) : SensorEventListener {
    override fun onSensorChanged(event: SensorEvent) {
        tiltX.floatValue = tiltX.floatValue * 0.92f + event.values[0] * 0.08f
        tiltY.floatValue = tiltY.floatValue * 0.92f + event.values[1] * 0.08f
    }
    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
}
