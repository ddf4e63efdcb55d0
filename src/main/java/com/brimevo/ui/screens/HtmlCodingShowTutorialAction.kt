/*
 * Opens the tutorial sheet by setting its shared flag to true; this callback only ever sets it
 * true.
 */
package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState

internal class HtmlCodingShowTutorialAction(
    private val showTutorialSheet: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showTutorialSheet.value = true
    }
}
