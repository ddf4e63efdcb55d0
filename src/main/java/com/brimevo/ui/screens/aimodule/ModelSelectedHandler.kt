/*
 * Turns a picked SavedModel into a selectModel call on the view model, giving callers a plain
 * selection callback.
 */
package com.brimevo.ui.screens.aimodule

import com.brimevo.ui.viewmodel.AiModuleDeveloperViewModel
import androidx.compose.runtime.Composable
import com.brimevo.data.model.SavedModel

@Composable
internal fun ModelSelectedHandler(viewModel: AiModuleDeveloperViewModel): (SavedModel) -> Unit = { viewModel.selectModel(it) }
