/*
 * Click handler that resets the chosen HTML file state to null, dropping that selection.
 */
package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState
import com.brimevo.data.model.HtmlFile

class CreateHtmlAppScreenClearHtml(
    private val htmlFile: MutableState<HtmlFile?>
) : () -> Unit {
    override fun invoke() {
        htmlFile.value = null
    }
}
