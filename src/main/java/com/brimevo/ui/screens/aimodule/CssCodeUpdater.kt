package com.brimevo.ui.screens.aimodule

/**
 * Forwards each CSS edit to the view model unchanged, without any local buffering.
 */
private class CssCodeUpdater(
    private val viewModel: AiModuleDeveloperViewModel
) : (String) -> Unit {
    override fun invoke(code: String) {
        viewModel.updateCssCode(code)
    }
}
