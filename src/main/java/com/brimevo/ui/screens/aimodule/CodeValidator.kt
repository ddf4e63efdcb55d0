package com.brimevo.ui.screens.aimodule

/**
 * Takes no arguments; validation acts on whatever code the view model holds.
 */
private class CodeValidator(
    private val viewModel: AiModuleDeveloperViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.validateCode()
    }
}
