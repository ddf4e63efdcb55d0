/*
 * Packages the prompt, agent output, error and category state together with the agent engine, list
 * state and focus manager so that one object can start a development run; ErrorCardItem uses it
 * for retry.
 */
package com.brimevo.ui.screens

import android.content.Context

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager

import com.brimevo.core.extension.ModuleCategory
import com.brimevo.core.extension.agent.AgentThought
import com.brimevo.core.extension.agent.GeneratedModuleData
import com.brimevo.core.extension.agent.ModuleAgentEngine
import com.brimevo.core.extension.agent.ToolCallResult

import kotlinx.coroutines.CoroutineScope

/**
 * 开始开发回调
 *
 * No-argument callback that forwards all screen state to startDevelopment, so it can be handed
 * around as a plain lambda.
 */
internal class StartDevelopmentAction(
    private val context: Context,
    private val focusManager: FocusManager,
    private val scope: CoroutineScope,
    private val userInput: MutableState<String>,
    private val thoughts: MutableState<List<AgentThought>>,
    private val generatedModule: MutableState<GeneratedModuleData?>,
    private val errorMessage: MutableState<String?>,
    private val toolResults: MutableState<List<ToolCallResult>>,
    private val agentEngine: ModuleAgentEngine,
    private val selectedCategory: MutableState<ModuleCategory?>,
    private val listState: LazyListState
) : () -> Unit {
    /**
     * Passes the MutableState holders rather than their current values, so startDevelopment sees
     * whatever userInput and selectedCategory contain at the moment of the call, not when this
     * object was built.
     */
    override fun invoke() {
        startDevelopment(
            context, focusManager, scope, userInput, thoughts, generatedModule,
            errorMessage, toolResults, agentEngine, selectedCategory, listState
        )
    }
}
