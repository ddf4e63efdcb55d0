/*
 * Feeds the first two values of each sensor event into two Compose float states, smoothing each
 * one so it moves gradually.
 */
package com.brimevo.ui.theme.enhanced

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import androidx.compose.runtime.MutableFloatState

internal class EmeraldTiltListener(
    private val tiltX: MutableFloatState,
    private val tiltY: MutableFloatState
) : SensorEventListener {
    /**
     * Each axis keeps 90% of its old value and takes 10% of the reading: starting at 0, a steady
     * reading of 5 gives 0.5, then 0.95.
     */
    override fun onSensorChanged(event: SensorEvent) {
        // Smooth the tilt values so the background does not jitter
        tiltX.floatValue = tiltX.floatValue * 0.9f + event.values[0] * 0.1f
        tiltY.floatValue = tiltY.floatValue * 0.9f + event.values[1] * 0.1f
    }

    /**
     * Accuracy changes are ignored; only the values are used.
     */
    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
}
