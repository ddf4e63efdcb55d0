/*
 * Pairs saveModule with the caller's onModuleCreated callback as an action that takes no
 * arguments. The callback is handed to the view model rather than called here.
 */
package com.brimevo.ui.screens.aimodule

import com.brimevo.ui.viewmodel.AiModuleDeveloperViewModel
import com.brimevo.core.extension.ExtensionModule

internal class ModuleSaver(
    private val viewModel: AiModuleDeveloperViewModel,
    private val onModuleCreated: (ExtensionModule) -> Unit
) : () -> Unit {
    override fun invoke() {
        viewModel.saveModule(onModuleCreated)
    }
}
