/*
 * Wraps a Boolean in EditSecondFlagUpdate and hands it to updateEditState; the value ends up in
 * showActivationDialog.
 */
package com.brimevo.ui.screens

import com.brimevo.ui.viewmodel.MainViewModel

/** Activation dialog visibility changed */
internal class EditSecondFlagChanged(private val viewModel: MainViewModel) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) = viewModel.updateEditState(EditSecondFlagUpdate(value))
}
