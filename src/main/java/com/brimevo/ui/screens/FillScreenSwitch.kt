/*
 * Renders a Switch whose checked value comes from fillScreen. Its FillScreenChangeListener is
 * remembered, so one instance serves every recomposition, and it writes each toggle back into that
 * state.
 */
package com.brimevo.ui.screens

import androidx.compose.material3.Switch
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

/**
 * 全屏显示开关
 */
internal class FillScreenSwitch(
    private val fillScreen: MutableState<Boolean>
) {
    @Composable
    fun Content() {
        Switch(
            checked = fillScreen.value,
            onCheckedChange = remember { FillScreenChangeListener(fillScreen) }
        )
    }
}
