/*
 * Maps the switch's Boolean to an orientation: true sets LANDSCAPE and false sets PORTRAIT, so a
 * toggle can produce only these two values.
 */
package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState
import com.brimevo.data.model.SplashOrientation

/**
 * 屏幕方向变化监听器
 */
internal class OrientationChangeListener(
    private val orientation: MutableState<SplashOrientation>
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        orientation.value = if (value) SplashOrientation.LANDSCAPE else SplashOrientation.PORTRAIT
    }
}
