/*
 * Returns a copy of EditState with showActivationDialog set to the given value.
 */
package com.brimevo.ui.screens

import com.brimevo.ui.viewmodel.EditState

internal class EditSecondFlagUpdate(private val value: Boolean) : (EditState) -> EditState {
    override fun invoke(es: EditState) = es.copy(showActivationDialog = value)
}
