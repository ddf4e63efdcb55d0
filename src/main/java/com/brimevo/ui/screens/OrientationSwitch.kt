/*
 * Renders a Switch that is checked only when orientation is LANDSCAPE, so any other
 * SplashOrientation value shows as off. The remembered OrientationChangeListener then writes
 * LANDSCAPE or PORTRAIT back on each toggle.
 */
package com.brimevo.ui.screens

import androidx.compose.material3.Switch
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.brimevo.data.model.SplashOrientation

/**
 * 方向开关
 */
internal class OrientationSwitch(
    private val orientation: MutableState<SplashOrientation>
) {
    @Composable
    fun Content() {
        Switch(
            checked = orientation.value == SplashOrientation.LANDSCAPE,
            onCheckedChange = remember { OrientationChangeListener(orientation) }
        )
    }
}
