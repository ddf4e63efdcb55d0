/*
 * Writes each edit from the text field into the shared appName state, replacing the previous
 * value.
 */
package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState

/**
 * App名称输入监听器
 */
internal class AppNameInputListener(
    private val appName: MutableState<String>
) : (String) -> Unit {
    override fun invoke(value: String) { appName.value = value }
}
