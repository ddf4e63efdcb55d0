/*
 * Turns updateCssCode into a (String) -> Unit callback that hands each new CSS text to the view
 * model.
 */
package com.brimevo.ui.screens.aimodule

import com.brimevo.ui.viewmodel.AiModuleDeveloperViewModel

internal class CssCodeUpdater(
    private val viewModel: AiModuleDeveloperViewModel
) : (String) -> Unit {
    override fun invoke(code: String) {
        viewModel.updateCssCode(code)
    }
}
