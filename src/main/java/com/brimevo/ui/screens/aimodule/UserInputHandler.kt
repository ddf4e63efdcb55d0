package com.brimevo.ui.screens.aimodule

import androidx.compose.runtime.Composable

/**
 * Passes each input string straight to updateUserInput, with no trimming or filtering.
 */
@Composable
private fun UserInputHandler(viewModel: AiModuleDeveloperViewModel): (String) -> Unit = { viewModel.updateUserInput(it) }
