/*
 * Turns accelerometer events into smoothed tilt, a shake strength and extra leaves, all written
 * into Compose state held by the caller. Every event low-pass filters X and Y into tiltX and
 * tiltY. At most once per 100 ms, it sums the X, Y and Z change since the stored readings to
 * measure shake, and the Ref holders keep that history between events.
 */
package com.brimevo.ui.theme.enhanced

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Size
import kotlin.jvm.internal.Ref

/** Forest accelerometer shake detection */
internal class ForestSensorListener(
    private val lastShakeTime: Ref.LongRef,
    private val lastX: Ref.FloatRef,
    private val lastY: Ref.FloatRef,
    private val lastZ: Ref.FloatRef,
    private val haptic: HapticFeedbackManager,
    private val tiltX: MutableFloatState,
    private val tiltY: MutableFloatState,
    private val shakeIntensity: MutableFloatState,
    private val canvasSize: MutableState<Size>,
    private val leaves: MutableState<List<ForestLeaf>>
) : SensorEventListener {
    override fun onSensorChanged(event: SensorEvent) {
        // LPF for tilt
        tiltX.floatValue = tiltX.floatValue * 0.9f + (event.values[0]) * 0.1f
        tiltY.floatValue = tiltY.floatValue * 0.9f + (event.values[1]) * 0.1f

        // Shake detection
        val curTime = System.currentTimeMillis()
        // Because lastX/Y/Z refresh only inside this gate, speed measures the change since the
        // last sampled event, not the immediately previous one.
        if ((curTime - lastShakeTime.element) > 100) {
            lastShakeTime.element = curTime
            val speed = kotlin.math.abs(event.values[0] - lastX.element) + 
                        kotlin.math.abs(event.values[1] - lastY.element) +
                        kotlin.math.abs(event.values[2] - lastZ.element)
            if (speed > 12f) {
                // Violent shake
                shakeIntensity.floatValue = (speed - 12f).coerceAtMost(20f)
                haptic.performHaptic(HapticType.IMPACT_MEDIUM, shakeIntensity.floatValue / 20f)
                // Spawn extra leaves from the shake, keeping at most 100
                if (canvasSize.value.width > 0) {
                    val count = (shakeIntensity.floatValue * 1.5f).toInt()
                    val newLeaves = List(count) {
                        createForestLeaf(canvasSize.value, isShakeGenerated = true)
                    }
                    // Appending and then taking the last 100 drops the oldest leaves first.
                    leaves.value = (leaves.value + newLeaves).takeLast(100)
                }
            }
            lastX.element = event.values[0]
            lastY.element = event.values[1]
            lastZ.element = event.values[2]
        }
    }
    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
}
