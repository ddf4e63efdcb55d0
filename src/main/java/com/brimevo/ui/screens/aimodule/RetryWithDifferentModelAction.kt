/*
 * Exposes the view model's retryWithDifferentModel as a callback object that takes no arguments.
 */
package com.brimevo.ui.screens.aimodule

import com.brimevo.ui.viewmodel.AiModuleDeveloperViewModel

internal class RetryWithDifferentModelAction(private val viewModel: AiModuleDeveloperViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.retryWithDifferentModel()
    }
}
