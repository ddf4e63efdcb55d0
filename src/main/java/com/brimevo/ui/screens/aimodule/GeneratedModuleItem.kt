/*
 * Renders the generated module section as a lazy list item. It passes the module and its edit
 * state from the shared UI state, and wires each edit, copy, validate and save action to a small
 * callback object that forwards to the view model.
 */
package com.brimevo.ui.screens.aimodule

import com.brimevo.ui.viewmodel.AiModuleDeveloperViewModel
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

import com.brimevo.core.extension.ExtensionModule

internal class GeneratedModuleItem(
    private val uiState: State<AiModuleDeveloperUiState>,
    private val viewModel: AiModuleDeveloperViewModel,
    private val onModuleCreated: (ExtensionModule) -> Unit
) {
    @Composable
    fun LazyItemScope.invoke() {
        // Requires generatedModule to be non-null whenever this item is composed; if it is null,
        // the !! operator throws a NullPointerException.
        GeneratedModuleSection(
            module = uiState.value.generatedModule!!,
            editedJsCode = uiState.value.editedJsCode,
            editedCssCode = uiState.value.editedCssCode,
            hasEdits = uiState.value.hasEdits,
            onJsCodeChange = JsCodeUpdater(viewModel),
            onCssCodeChange = CssCodeUpdater(viewModel),
            onCopyCode = CodeCopier(viewModel),
            onValidate = CodeValidator(viewModel),
            onSaveModule = ModuleSaver(viewModel, onModuleCreated)
        )
    }
}
