/*
 * Returns a click handler that starts the key test in the given scope without blocking the caller.
 */
package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState
import com.brimevo.core.ai.AiApiClient
import com.brimevo.data.model.ApiKeyConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun launchApiKeyTest(
    scope: CoroutineScope,
    client: AiApiClient,
    config: ApiKeyConfig,
    testResult: MutableState<String>,
): () -> Unit =
    {
        scope.launch {
            // Each click launches its own coroutine, so repeated clicks can run several tests that
            // all write testResult.
            testApiKeyAndReport(client, config, testResult)
        }
    }
