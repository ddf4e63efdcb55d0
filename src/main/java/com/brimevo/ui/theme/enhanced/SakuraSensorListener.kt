/*
 * Sets petal gravity from tilt on every event, and detects shakes by comparing readings sampled
 * more than 100 ms apart. The Ref holders carry the last sample and its time between events. A
 * strong enough change sets shake intensity, calls vibrate and appends new petals sized to the
 * canvas.
 */
package com.brimevo.ui.theme.enhanced

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEventListener

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Size

import kotlin.jvm.internal.Ref

/**
 * 樱花主题 - 倾斜决定花瓣重力方向，摇晃时震动并追加飘落花瓣
 */
internal class SakuraSensorListener(
    private val lastShakeTime: Ref.LongRef,
    private val lastX: Ref.FloatRef,
    private val lastY: Ref.FloatRef,
    private val lastZ: Ref.FloatRef,
    private val context: Context,
    private val gravityX: MutableFloatState,
    private val gravityY: MutableFloatState,
    private val shakeIntensity: MutableFloatState,
    private val canvasSize: MutableState<Size>,
    private val fallingPetals: MutableState<List<FallingPetal>>
) : SensorEventListener {

    override fun onSensorChanged(event: android.hardware.SensorEvent) {
        setSakuraGravityX(gravityX, -event.values[0] * 0.8f)
        // The base of 5 means a reading of 0 still yields a Y gravity of 5.
        setSakuraGravityY(gravityY, 5f + event.values[1] * 0.8f)

        val currentTime = System.currentTimeMillis()
        // Events that come 100 ms or less after the last sample skip the shake check and leave the
        // stored values unchanged.
        if (currentTime - lastShakeTime.element > 100) {
            val acceleration = kotlin.math.abs(event.values[0] - lastX.element) +
                    kotlin.math.abs(event.values[1] - lastY.element) +
                    kotlin.math.abs(event.values[2] - lastZ.element)

            if (acceleration > 15f) {
                // A summed change of 22 gives an intensity of 7 and so 14 new petals. The
                // intensity is capped at 25, which allows at most 50 petals per shake.
                setSakuraShakeIntensity(shakeIntensity, (acceleration - 15f).coerceAtMost(25f))
                vibrate(context, 30)
                // New petals are added only once the canvas has a positive width.
                if (sakuraCanvasSize(canvasSize).width > 0) {
                    setSakuraFallingPetals(
                        fallingPetals,
                        sakuraFallingPetals(fallingPetals) + List(
                            (sakuraShakeIntensity(shakeIntensity) * 2).toInt()
                        ) {
                            createTreePetal(sakuraCanvasSize(canvasSize))
                        }
                    )
                }
            }
            // These are stored only for sampled events, so the next difference is measured against
            // the last sample rather than the last event.
            lastX.element = event.values[0]
            lastY.element = event.values[1]
            lastZ.element = event.values[2]
            lastShakeTime.element = currentTime
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
}
