/*
 * Renders the error entry of a lazy list as an ErrorCard whose retry button reruns the development
 * flow. The class carries every piece of screen state that StartDevelopmentAction needs, only so
 * the retry callback can be built inside the composable invoke.
 */
package com.brimevo.ui.screens

import android.content.Context

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager

import com.brimevo.core.extension.ModuleCategory
import com.brimevo.core.extension.agent.AgentThought
import com.brimevo.core.extension.agent.GeneratedModuleData
import com.brimevo.core.extension.agent.ModuleAgentEngine
import com.brimevo.core.extension.agent.ToolCallResult

import kotlinx.coroutines.CoroutineScope

/**
 * The same eleven values are forwarded by position to StartDevelopmentAction, so errorMessage
 * moves from first here to seventh there and the order must match its constructor.
 */
internal class ErrorCardItem(
    private val errorMessage: MutableState<String?>,
    private val context: Context,
    private val focusManager: FocusManager,
    private val scope: CoroutineScope,
    private val userInput: MutableState<String>,
    private val thoughts: MutableState<List<AgentThought>>,
    private val generatedModule: MutableState<GeneratedModuleData?>,
    private val toolResults: MutableState<List<ToolCallResult>>,
    private val agentEngine: ModuleAgentEngine,
    private val selectedCategory: MutableState<ModuleCategory?>,
    private val listState: LazyListState
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        val message = readErrorMessage(errorMessage)
        ErrorCard(
            message = message!!,
            // Retrying restarts the whole development run
            onRetry = StartDevelopmentAction(
                context, focusManager, scope, userInput, thoughts, generatedModule,
                errorMessage, toolResults, agentEngine, selectedCategory, listState
            )
        )
    }
}
