/*
 * Passes the saved icon path to the callback; checkNotNull throws IllegalStateException while no
 * path has been saved.
 */
package com.brimevo.ui.components

import androidx.compose.runtime.MutableState

internal class IconGeneratorDialogConfirm(
    private val onIconGenerated: (String) -> Unit,
    private val savedIconPath: MutableState<String?>,
) : () -> Unit {
    override fun invoke() = onIconGenerated(checkNotNull(readSavedIconPath(savedIconPath)))
}
