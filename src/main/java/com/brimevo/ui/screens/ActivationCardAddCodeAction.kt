/*
 * Appends the draft code held in newCodeState to codes through onCodesChange, then empties the
 * draft.
 */
package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState

/**
 * The new list is built from the codes snapshot given at construction, not from any later list.
 */
internal class ActivationCardAddCodeAction(
    private val onCodesChange: (List<String>) -> Unit,
    private val codes: List<String>,
    private val newCodeState: MutableState<String>,
) : () -> Unit {

    override fun invoke() {
        if (getActivationCardNewCode(newCodeState).isNotBlank()) {
            onCodesChange(codes + getActivationCardNewCode(newCodeState))
            // The field is cleared only after a successful add, so blank or whitespace-only input
            // stays in the field.
            setActivationCardNewCode(newCodeState, "")
        }
    }

}
