/*
 * Builds the AI module developer chat list and returns it as a LazyListScope builder lambda rather
 * than drawing UI itself. Sections are added in a fixed order: the welcome block, the stored
 * messages, the live streaming rows, the compile preview, the error card and a bottom spacer.
 * Whether each section appears depends on uiState.value at the moment the builder runs. Actions
 * inside the items go to the view model: a hint fills the input, save passes the created module to
 * onModuleCreated, and the error buttons call retry, resend, settings, copy and clear.
 */
package com.brimevo.ui.screens.aimodule

import com.brimevo.ui.viewmodel.AiModuleDeveloperViewModel
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.brimevo.R
import com.brimevo.core.extension.ExtensionModule
import com.brimevo.core.extension.agent.EnhancedAgentEngine
import com.brimevo.ui.components.aimodule.ErrorCard

/**
 * 聊天消息列表
 */
@Composable
internal fun LazyColumnContent(
    uiState: State<AiModuleDeveloperUiState>,
    viewModel: AiModuleDeveloperViewModel,
    onModuleCreated: (ExtensionModule) -> Unit
): LazyListScope.() -> Unit {
    // The lambda holds the State object, not a copy of its value, so each run of the builder reads
    // the latest snapshot.
    return {
        // 欢迎界面
        if (uiState.value.showWelcome) {
            // The welcome block is three separate list items: an emoji, the localized title, and
            // the hint card.
            item {
                // Welcome
                Text(
                    text = "✨",
                    fontSize = 48.sp,
                    modifier = Modifier.padding(vertical = 16.dp)
                )
            }
            
            item {
                Text(
                    text = stringResource(R.string.aimodule_dev_welcome),
                    style = MaterialTheme.typography.titleLarge,
                    fontWeight = FontWeight.Bold,
                    color = MaterialTheme.colorScheme.onBackground
                )
            }
            
            item {
                // Choosing a hint only passes its text to updateUserInput, and nothing is sent
                // from here.
                WelcomeHintCard { viewModel.updateUserInput(it) }
            }
        }
        
        // 消息列表
        items(
            items = uiState.value.messages,
            key = MessageIdSelector
        ) { message ->
            ConversationMessageItem(
                message,
                { }
            )
        }
        
        // 流式内容
        if (uiState.value.isStreaming) {
            // 思考内容
            if (uiState.value.thinkingContent.isNotBlank()) {
                // Blank thinking or reply text and an empty tool-call list each add no item, but
                // the status item below is added on every pass while streaming.
                item {
                    with(ThinkingBlockItem(uiState)) { invoke() }
                }
            }
            
            // AI 回复内容
            if (uiState.value.streamingContent.isNotBlank()) {
                item {
                    with(StreamingBubbleItem(uiState)) { invoke() }
                }
            }
            
            // 工具调用
            if (uiState.value.currentToolCalls.isNotEmpty()) {
                item {
                    with(ToolCallGroupItem(uiState)) { invoke() }
                }
            }
            
            // 流式指示器
            item {
                with(StreamingStatusItem(uiState)) { invoke() }
            }
        }
        
        // 编译预览
        if (uiState.value.generatedModule != null && !uiState.value.isStreaming) {
            // The preview appears only when a module exists and streaming has stopped, so it never
            // shows alongside the live streaming rows.
            item {
                // checkError is the error of the last SYNTAX_CHECK call. For example, the calls
                // [SYNTAX_CHECK with error A, another tool, SYNTAX_CHECK with no error] give null,
                // and it is also null when no SYNTAX_CHECK call exists.
                CompilePreviewCard(
                    code = uiState.value.generatedModule?.code ?: "",
                    checkError = uiState.value.currentToolCalls.lastOrNull { it.toolName == EnhancedAgentEngine.SYNTAX_CHECK }?.error,
                    onExecute = { },
                    onSave = { viewModel.saveModule(onModuleCreated) }
                )
            }
        }
        
        // 错误显示
        if (uiState.value.error != null) {
            item {
                // The callbacks are positional, so their order must match ErrorCard's parameter
                // order; the first retries the last message, the second sends again, the third retries
                // with another model and the fifth copies the error.
                ErrorCard(
                    uiState.value.error!!,
                    RetryAction(viewModel),
                    { viewModel.sendMessage() },
                    RetryWithDifferentModelAction(viewModel),
                    NavigateToAiSettingsAction(viewModel),
                    { viewModel.copyCode(uiState.value.error!!) },
                    { viewModel.clearError() }
                )
            }
        }
        
        // 底部留白
        item {
            // This item is always present and adds 80 dp of trailing space after whatever section
            // comes last.
            Spacer(modifier = Modifier.height(80.dp))
        }
    }
}
