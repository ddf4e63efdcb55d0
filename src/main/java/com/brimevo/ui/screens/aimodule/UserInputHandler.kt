/*
 * Exposes the view model's updateUserInput as a String callback for text input changes.
 */
package com.brimevo.ui.screens.aimodule

import com.brimevo.ui.viewmodel.AiModuleDeveloperViewModel
import androidx.compose.runtime.Composable

@Composable
internal fun UserInputHandler(viewModel: AiModuleDeveloperViewModel): (String) -> Unit = { viewModel.updateUserInput(it) }
