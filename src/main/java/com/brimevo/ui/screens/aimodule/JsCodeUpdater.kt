package com.brimevo.ui.screens.aimodule

/**
 * Forwards each JavaScript edit to the view model unchanged, without any local buffering.
 */
private class JsCodeUpdater(
    private val viewModel: AiModuleDeveloperViewModel
) : (String) -> Unit {
    override fun invoke(code: String) {
        viewModel.updateJsCode(code)
    }
}
