package com.brimevo.ui.screens.aimodule

/**
 * Hands the given code string to the view model's copy action.
 */
private class CodeCopier(
    private val viewModel: AiModuleDeveloperViewModel
) : (String) -> Unit {
    override fun invoke(code: String) {
        viewModel.copyCode(code)
    }
}
