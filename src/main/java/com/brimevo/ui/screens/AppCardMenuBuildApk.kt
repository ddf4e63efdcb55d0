/*
 * Menu action that collapses the shared expanded state first and then calls onBuildApk.
 */
package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState

internal class AppCardMenuBuildApk(
    private val onBuildApk: () -> Unit,
    private val expanded: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        expanded.value = false
        onBuildApk()
    }
}
