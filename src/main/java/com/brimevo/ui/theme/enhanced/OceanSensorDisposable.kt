/*
 * Compose effect result that unregisters the held listener from the held SensorManager when the
 * effect is disposed.
 */
package com.brimevo.ui.theme.enhanced

import androidx.compose.runtime.DisposableEffectResult

/**
 * 海洋主题 - 释放时注销传感器监听
 */
internal class OceanSensorDisposable(
    private val sensorManager: android.hardware.SensorManager,
    private val listener: android.hardware.SensorEventListener
) : DisposableEffectResult {
    override fun dispose() { sensorManager.unregisterListener(listener) }
}
