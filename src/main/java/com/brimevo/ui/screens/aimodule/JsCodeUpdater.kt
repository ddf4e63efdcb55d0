/*
 * Turns updateJsCode into a (String) -> Unit callback that hands each new JavaScript text to the
 * view model.
 */
package com.brimevo.ui.screens.aimodule

import com.brimevo.ui.viewmodel.AiModuleDeveloperViewModel

internal class JsCodeUpdater(
    private val viewModel: AiModuleDeveloperViewModel
) : (String) -> Unit {
    override fun invoke(code: String) {
        viewModel.updateJsCode(code)
    }
}
