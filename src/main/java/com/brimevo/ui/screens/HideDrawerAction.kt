/*
 * Closes the drawer by setting the shared visibility state to false.
 */
package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState

internal class HideDrawerAction(
    private val showDrawer: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showDrawer.value = false
    }
}
