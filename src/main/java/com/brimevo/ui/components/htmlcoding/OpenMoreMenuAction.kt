/*
 * Opens the more-menu by setting the shared visibility flag to true.
 */
package com.brimevo.ui.components.htmlcoding

import androidx.compose.runtime.MutableState

internal class OpenMoreMenuAction(
    private val showMoreMenu: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showMoreMenu.value = true
    }
}
