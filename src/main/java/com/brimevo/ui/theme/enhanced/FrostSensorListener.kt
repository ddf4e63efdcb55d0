/*
 * Stores only the first value of each sensor event as a single tilt state, scaled by 0.3 through
 * setFrostTiltX.
 */
package com.brimevo.ui.theme.enhanced

import android.hardware.Sensor
import android.hardware.SensorEventListener

import androidx.compose.runtime.MutableFloatState

/**
 * 冰雪主题 - 传感器驱动动画
 */
internal class FrostSensorListener(
    private val tiltX: MutableFloatState
) : SensorEventListener {
    override fun onSensorChanged(event: android.hardware.SensorEvent) {
        // A reading of 10 becomes a tilt of 3.
        setFrostTiltX(tiltX, (event.values[0] * 0.3f))
    }
    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
}
