/*
 * Closes the more-menu by setting the shared visibility flag to false.
 */
package com.brimevo.ui.components.htmlcoding

import androidx.compose.runtime.MutableState

internal class CloseMoreMenuAction(
    private val showMoreMenu: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showMoreMenu.value = false
    }
}
