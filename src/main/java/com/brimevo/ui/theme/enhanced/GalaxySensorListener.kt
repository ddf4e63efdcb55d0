/*
 * Turns the first two values of each sensor event into X and Y parallax offsets, doubling each one
 * before storing it through the galaxy setters.
 */
package com.brimevo.ui.theme.enhanced

import android.hardware.Sensor
import android.hardware.SensorEventListener

import androidx.compose.runtime.MutableFloatState

/**
 * 银河系主题 - 传感器驱动视差偏移
 */
internal class GalaxySensorListener(
    private val parallaxX: MutableFloatState,
    private val parallaxY: MutableFloatState
) : SensorEventListener {
    override fun onSensorChanged(event: android.hardware.SensorEvent) {
        // A reading of 4.5 stores an offset of 9.
        setGalaxyParallaxX(parallaxX, (event.values[0] * 2f))
        setGalaxyParallaxY(parallaxY, (event.values[1] * 2f))
    }
    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
}
