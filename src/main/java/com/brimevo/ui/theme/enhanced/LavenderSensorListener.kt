/*
 * Feeds accelerometer X into a slowly smoothed wind force and flags sideways shakes in shared
 * Compose state, with a soft haptic pulse.
 */
package com.brimevo.ui.theme.enhanced

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Ref

/** Lavender wind response to sideways shake */
internal class LavenderSensorListener(
    private val lastShakeTime: Ref.LongRef,
    private val lastX: Ref.FloatRef,
    private val haptic: HapticFeedbackManager,
    private val windForce: MutableFloatState,
    private val shakeDetected: MutableState<Boolean>
) : SensorEventListener {
    override fun onSensorChanged(event: SensorEvent) {
        // Smooth X acceleration into the wind force
        windForce.floatValue = windForce.floatValue * 0.95f + event.values[0] * 0.05f
        val curTime = System.currentTimeMillis()
        // After a detected shake, events in the next 400 ms skip both detection and the lastX
        // update; otherwise every event compares X with the previous event's X.
        if ((curTime - lastShakeTime.element) > 400) {
            val dX = kotlin.math.abs(event.values[0] - lastX.element)
            if (dX > 10f) {
                // This listener only ever sets the flag to true and never resets it.
                shakeDetected.value = true
                haptic.performHaptic(HapticType.SOFT_LANDING)
                lastShakeTime.element = curTime
            }
            lastX.element = event.values[0]
        }
    }
    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
}
