/*
 * Renders a button label from a shared expanded flag; reading the MutableState during composition
 * swaps the text whenever anything writes that state.
 */
package com.brimevo.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import com.brimevo.core.i18n.Strings

private class AdvancedButtonLabel(
    private val expanded: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(rowScope: RowScope) {
        Text(if (expanded.value) Strings.hideAdvanced else Strings.showAdvanced)
    }
}
