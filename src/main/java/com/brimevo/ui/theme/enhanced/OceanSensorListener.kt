/*
 * Sets X and Y tilt from the first two sensor values divided by 10, then adds a small tilt-based
 * amount to a water velocity state.
 */
package com.brimevo.ui.theme.enhanced

import android.hardware.Sensor
import android.hardware.SensorEventListener

import androidx.compose.runtime.MutableFloatState

/**
 * 海洋主题 - 传感器驱动动画
 */
internal class OceanSensorListener(
    private val tiltX: MutableFloatState,
    private val tiltY: MutableFloatState,
    private val waterVelocity: MutableFloatState
) : SensorEventListener {
    override fun onSensorChanged(event: android.hardware.SensorEvent) {
        setOceanTiltX(tiltX, (event.values[0] / 10f))
        setOceanTiltY(tiltY, (event.values[1] / 10f))
        // Runs after tilt Y is stored, so it reads this event's tilt: a tilt of 0.5 adds 0.0015 to
        // the previous velocity on each event.
        setOceanWaterVelocity(waterVelocity, oceanWaterVelocity(waterVelocity) + oceanTiltY(tiltY) * 0.003f)
    }
    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
}
