/*
 * Turns the first two values of each sensor event into X and Y tilt states, scaling each by 0.1
 * before storing it through the aurora setters.
 */
package com.brimevo.ui.theme.enhanced

import android.hardware.Sensor
import android.hardware.SensorEventListener

import androidx.compose.runtime.MutableFloatState

/**
 * 极光主题 - 传感器驱动动画
 */
internal class AuroraSensorListener(
    private val tiltX: MutableFloatState,
    private val tiltY: MutableFloatState
) : SensorEventListener {
    override fun onSensorChanged(event: android.hardware.SensorEvent) {
        // A reading of 5 stores a tilt of 0.5.
        setAuroraTiltX(tiltX, (event.values[0] * 0.1f))
        setAuroraTiltY(tiltY, (event.values[1] * 0.1f))
    }
    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
}
