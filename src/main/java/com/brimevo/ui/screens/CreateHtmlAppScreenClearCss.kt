/*
 * Click handler that resets the chosen CSS file state to null, dropping that selection.
 */
package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState
import com.brimevo.data.model.HtmlFile

class CreateHtmlAppScreenClearCss(
    private val cssFile: MutableState<HtmlFile?>
) : () -> Unit {
    override fun invoke() {
        cssFile.value = null
    }
}
