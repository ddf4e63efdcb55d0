package com.brimevo.ui.screens.aimodule

/**
 * Triggers the view model's retry that switches to a different model.
 */
private class RetryWithDifferentModelAction(private val viewModel: AiModuleDeveloperViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.retryWithDifferentModel()
    }
}
