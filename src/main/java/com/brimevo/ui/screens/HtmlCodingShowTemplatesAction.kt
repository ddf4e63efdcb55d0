/*
 * Opens the templates sheet by setting its shared flag to true; this callback only ever sets it
 * true.
 */
package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState

internal class HtmlCodingShowTemplatesAction(
    private val showTemplatesSheet: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showTemplatesSheet.value = true
    }
}
