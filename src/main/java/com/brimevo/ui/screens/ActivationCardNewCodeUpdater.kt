/*
 * Writes each edit of the new-code text field into newCodeState, replacing the previous draft.
 */
package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState

internal class ActivationCardNewCodeUpdater(
    private val newCodeState: MutableState<String>,
) : (String) -> Unit {

    override fun invoke(code: String) = setActivationCardNewCode(newCodeState, code)

}
