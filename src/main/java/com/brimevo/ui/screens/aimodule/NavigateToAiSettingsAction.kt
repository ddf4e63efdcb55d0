package com.brimevo.ui.screens.aimodule

import androidx.compose.runtime.Composable

/**
 * Returns a lambda that calls navigateToAiSettings only when it is invoked.
 */
@Composable
private fun NavigateToAiSettingsAction(viewModel: AiModuleDeveloperViewModel): () -> Unit = { viewModel.navigateToAiSettings() }
