/*
 * Exposes the view model's validateCode as a callback object that takes no arguments.
 */
package com.brimevo.ui.screens.aimodule

import com.brimevo.ui.viewmodel.AiModuleDeveloperViewModel

internal class CodeValidator(
    private val viewModel: AiModuleDeveloperViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.validateCode()
    }
}
