/*
 * Wraps the view model's navigateToAiSettings call as a no-argument callback for the error card.
 */
package com.brimevo.ui.screens.aimodule

import androidx.compose.runtime.Composable
import com.brimevo.ui.viewmodel.AiModuleDeveloperViewModel

@Composable
internal fun NavigateToAiSettingsAction(viewModel: AiModuleDeveloperViewModel): () -> Unit = { viewModel.navigateToAiSettings() }
