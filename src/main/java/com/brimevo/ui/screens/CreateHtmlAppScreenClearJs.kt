/*
 * Click handler that resets the chosen JS file state to null, dropping that selection.
 */
package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState
import com.brimevo.data.model.HtmlFile

class CreateHtmlAppScreenClearJs(
    private val jsFile: MutableState<HtmlFile?>
) : () -> Unit {
    override fun invoke() {
        jsFile.value = null
    }
}
