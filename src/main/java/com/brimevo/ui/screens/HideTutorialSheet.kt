/*
 * A callback object that closes the tutorial sheet by setting its flag to false.
 */
package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState

/**
 * 独立的关闭教程表单回调类
 */
internal class HideTutorialSheet(
    private val showTutorialSheet: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        writeShowTutorialSheet(showTutorialSheet, false)
    }
}
