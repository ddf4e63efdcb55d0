/*
 * Binds one theme to a selection callback, so calling it with no arguments passes that theme to
 * onSelect.
 */
package com.brimevo.ui.components

import com.brimevo.data.model.LrcTheme

private class LrcThemeSelectAction(
    private val onSelect: (LrcTheme) -> Unit,
    private val theme: LrcTheme
) : () -> Unit {
    override fun invoke() {
        onSelect(theme)
    }
}
