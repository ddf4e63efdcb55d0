package com.brimevo.ui.screens.aimodule

/**
 * Triggers the view model's plain retry, keeping the current model.
 */
private class RetryAction(private val viewModel: AiModuleDeveloperViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.retry()
    }
}
