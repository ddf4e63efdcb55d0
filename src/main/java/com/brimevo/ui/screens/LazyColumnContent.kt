/*
 * Builds the agent screen's list rows from shared state in a fixed order: the welcome block, an
 * optional status row, one row per thought, one row per tool result, then the module and error
 * rows when present, and finally a bottom spacer. State holders are passed down as MutableState
 * rather than as plain values, so the child composables can read them. The error row gets the
 * most: the input, the result lists, the engine, the category and the list state.
 */
package com.brimevo.ui.screens

import android.content.Context

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.unit.dp

import com.brimevo.core.extension.ExtensionManager
import com.brimevo.core.extension.ExtensionModule
import com.brimevo.core.extension.ModuleCategory
import com.brimevo.core.extension.agent.AgentSessionState
import com.brimevo.core.extension.agent.AgentThought
import com.brimevo.core.extension.agent.GeneratedModuleData
import com.brimevo.core.extension.agent.ModuleAgentEngine
import com.brimevo.core.extension.agent.ToolCallResult

import kotlinx.coroutines.CoroutineScope

/**
 * LazyColumn内容构建器
 */
private class LazyColumnContent(
    private val isDeveloping: Boolean,
    private val thoughts: MutableState<List<AgentThought>>,
    private val generatedModule: MutableState<GeneratedModuleData?>,
    private val errorMessage: MutableState<String?>,
    private val userInput: MutableState<String>,
    private val agentState: State<AgentSessionState>,
    private val toolResults: MutableState<List<ToolCallResult>>,
    private val scope: CoroutineScope,
    private val extensionManager: ExtensionManager,
    private val context: Context,
    private val onModuleCreated: (ExtensionModule) -> Unit,
    private val focusManager: FocusManager,
    private val agentEngine: ModuleAgentEngine,
    private val selectedCategory: MutableState<ModuleCategory?>,
    private val listState: LazyListState
) : (LazyListScope) -> Unit {
    
    /**
     * Empty thoughts and tool-result lists add no rows. An idle screen with no module and no error
     * shows only the welcome block and the spacer.
     */
    override fun invoke(lazyColumn: LazyListScope) {
        // 欢迎界面
        if (thoughts.value.isEmpty() && generatedModule.value == null && errorMessage.value == null) {
            // The three welcome rows disappear as soon as any thought, module or error exists,
            // whatever isDeveloping is.
            lazyColumn.item { WelcomeContent() }
            lazyColumn.item { ExamplesContent() }
            lazyColumn.item { UserInputContent(userInput) }
        }
        
        // 开发中状态
        if (isDeveloping) {
            // isDeveloping is a constructor value, not state, so this row's presence is fixed for
            // this builder instance. The status text comes from agentState.
            lazyColumn.item { AgentStatusContent(agentState) }
        }
        
        // AI思考过程
        lazyColumn.items(thoughts.value) { thought -> ThoughtItemContent(thought) }
        
        // 工具调用结果
        lazyColumn.items(toolResults.value) { result -> ToolResultItemContent(result) }
        
        // 生成的模块
        if (generatedModule.value != null) {
            // The holder itself is passed, not its value, so the row reads the current module from
            // it.
            lazyColumn.item {
                GeneratedModuleContent(
                    data = generatedModule,
                    scope = scope,
                    extensionManager = extensionManager,
                    context = context,
                    onModuleCreated = onModuleCreated
                )
            }
        }
        
        // 错误信息
        if (errorMessage.value != null) {
            // An error row is added alongside any existing thoughts and module rather than
            // replacing them, and it keeps the welcome block hidden.
            lazyColumn.item {
                ErrorContent(
                    message = errorMessage,
                    context = context,
                    focusManager = focusManager,
                    scope = scope,
                    userInput = userInput,
                    thoughts = thoughts,
                    generatedModule = generatedModule,
                    toolResults = toolResults,
                    agentEngine = agentEngine,
                    selectedCategory = selectedCategory,
                    listState = listState
                )
            }
        }
        
        // 底部间距
        lazyColumn.item { Spacer(Modifier.height(16.dp)) }
    }
}
