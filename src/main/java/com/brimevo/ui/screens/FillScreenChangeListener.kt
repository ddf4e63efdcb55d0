/*
 * Stores each toggle value in the fillScreen state, which FillScreenSwitch reads back as its
 * checked value.
 */
package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState

/**
 * 全屏显示变化监听器
 */
internal class FillScreenChangeListener(
    private val fillScreen: MutableState<Boolean>
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) { fillScreen.value = value }
}
