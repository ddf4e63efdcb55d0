/*
 * Turns the view model's copyCode into a (String) -> Unit callback that passes the given text
 * straight through.
 */
package com.brimevo.ui.screens.aimodule

import com.brimevo.ui.viewmodel.AiModuleDeveloperViewModel

internal class CodeCopier(
    private val viewModel: AiModuleDeveloperViewModel
) : (String) -> Unit {
    override fun invoke(code: String) {
        viewModel.copyCode(code)
    }
}
