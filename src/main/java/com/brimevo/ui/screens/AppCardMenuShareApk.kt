/*
 * Menu action that sets the shared expanded state to false and then calls onShareApk.
 */
package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState

internal class AppCardMenuShareApk(
    private val onShareApk: () -> Unit,
    private val expanded: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        expanded.value = false
        onShareApk()
    }
}
