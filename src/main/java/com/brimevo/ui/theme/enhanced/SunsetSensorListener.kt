/*
 * Low-pass filters accelerometer X and Y into shared tiltX and tiltY with a weight of 0.1 per
 * event, so tilt eases toward a steady reading. The Z value and accuracy changes are ignored.
 */
package com.brimevo.ui.theme.enhanced

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import androidx.compose.runtime.MutableFloatState

/** Sunset accelerometer tilt tracking */
internal class SunsetSensorListener(
    private val tiltX: MutableFloatState,
    private val tiltY: MutableFloatState
) : SensorEventListener {
    override fun onSensorChanged(event: SensorEvent) {
        tiltX.floatValue = tiltX.floatValue * 0.9f + (event.values[0]) * 0.1f
        tiltY.floatValue = tiltY.floatValue * 0.9f + (event.values[1]) * 0.1f
    }
    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
}
