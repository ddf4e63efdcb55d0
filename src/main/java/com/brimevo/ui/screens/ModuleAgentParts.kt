/*
 * Wraps the shared AI module cards in small composables and runs development through
 * ModuleAgentEngine. The caller owns the MutableStates for input, thoughts, tool results,
 * generated module and error. startDevelopment resets them, reads the saved AI settings once, then
 * turns each stream event into an AgentEvent for AgentEventCollector, which is built with those
 * states. saveModule converts the generated data into an ExtensionModule, adds it through
 * ExtensionManager and reports it to the callback. The list-item wrappers hand the same states to
 * GeneratedModuleItem and ErrorCardItem.
 */
package com.brimevo.ui.screens

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.brimevo.core.ai.AiConfigManager
import com.brimevo.core.extension.ExtensionManager
import com.brimevo.core.extension.ExtensionModule
import com.brimevo.core.extension.ModuleCategory
import com.brimevo.core.extension.agent.AgentEvent
import com.brimevo.core.extension.agent.AgentSessionState
import com.brimevo.core.extension.agent.AgentStreamEvent
import com.brimevo.core.extension.agent.AgentThought
import com.brimevo.core.extension.agent.GeneratedModuleData
import com.brimevo.core.extension.agent.ModuleAgentEngine
import com.brimevo.core.extension.agent.ToolCallInfo
import com.brimevo.core.extension.agent.ToolCallResult
import com.brimevo.core.extension.agent.ToolStatus
import com.brimevo.core.i18n.Strings
import com.brimevo.ui.screens.aimodule.StreamingIndicator
import com.brimevo.ui.components.aimodule.ThinkingBlock
import com.brimevo.ui.components.aimodule.ToolCallGroup
import com.brimevo.ui.screens.aimodule.WelcomeHintCard
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

// The agent-engine version of the AI module developer (LazyColumnContent, its items and actions), drawn with the
// view-model version's cards (ui/screens/aimodule, ui/components/aimodule) and run on its engine.

internal fun readErrorMessage(errorMessage: MutableState<String?>): String? = errorMessage.value

internal fun readGeneratedModule(generatedModule: MutableState<GeneratedModuleData?>): GeneratedModuleData? = generatedModule.value

@Composable
internal fun WelcomeContent() = Text("✨ ${Strings.aiModuleDeveloper}", style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold)

@Composable
internal fun ExamplesContent() = WelcomeHintCard {}

/**
 * Each keystroke is written straight into userInput, which startDevelopment later trims; the
 * placeholder shows while the field is empty.
 */
@Composable
internal fun UserInputContent(userInput: MutableState<String>) =
    OutlinedTextField(userInput.value, { userInput.value = it }, Modifier.fillMaxWidth(), placeholder = { Text(Strings.describeModuleHint) })

/**
 * The indicator text is the session state's name, so it changes whenever agentState does.
 */
@Composable
internal fun AgentStatusContent(agentState: State<AgentSessionState>) = StreamingIndicator(agentState.value.name)

/**
 * Stored thoughts are complete, so the block is never shown as streaming.
 */
@Composable
internal fun ThoughtCard(thought: AgentThought) = ThinkingBlock(thought.content, isStreaming = false)

@Composable
internal fun ThoughtItemContent(thought: AgentThought) = ThoughtCard(thought)

/**
 * Builds an EXECUTING ToolCallInfo with the result's tool name and call id and combines it with
 * the result through ToolCallInfo.fromResult. That single call is then shown as a one-item group.
 */
@Composable
internal fun ToolResultCard(result: ToolCallResult) =
    ToolCallGroup(listOf(ToolCallInfo.fromResult(ToolCallInfo(result.toolName, ToolStatus.EXECUTING, callId = result.callId), result)))

@Composable
internal fun ToolResultItemContent(result: ToolCallResult) = ToolResultCard(result)

/**
 * The name is fully qualified to reach the shared ErrorCard rather than this function of the same
 * name; onRetry fills three of its callbacks and the last three are empty.
 */
@Composable
internal fun ErrorCard(message: String, onRetry: () -> Unit) =
    com.brimevo.ui.components.aimodule.ErrorCard(message, onRetry, onRetry, onRetry, {}, {}, {})

@Composable
internal fun GeneratedModuleCard(generatedModule: GeneratedModuleData, onSaveModule: () -> Unit, onShowEditorHint: () -> Unit) {
    // Shows the icon and name in bold, then the description, then two full-width buttons: save
    // first, editor hint second.
    Card(Modifier.fillMaxWidth()) {
        Text("${generatedModule.icon} ${generatedModule.name}", Modifier.padding(12.dp), fontWeight = FontWeight.Bold)
        Text(generatedModule.description, Modifier.padding(horizontal = 12.dp))
        Button(onClick = onSaveModule, modifier = Modifier.fillMaxWidth().padding(12.dp)) { Text(Strings.saveAsModule) }
        OutlinedButton(onClick = onShowEditorHint, modifier = Modifier.fillMaxWidth().padding(12.dp)) { Text(Strings.jumpToModuleEditor) }
    }
}

/**
 * Null results from the item are dropped, so onModuleCreated only ever receives a module.
 */
@Composable
internal fun LazyItemScope.GeneratedModuleContent(
    data: MutableState<GeneratedModuleData?>, scope: CoroutineScope, extensionManager: ExtensionManager, context: Context,
    onModuleCreated: (ExtensionModule) -> Unit
) = with(GeneratedModuleItem(data, scope, extensionManager, context) { it?.let(onModuleCreated) }) { invoke() }

@Composable
internal fun LazyItemScope.ErrorContent(
    message: MutableState<String?>, context: Context, focusManager: FocusManager, scope: CoroutineScope, userInput: MutableState<String>,
    thoughts: MutableState<List<AgentThought>>, generatedModule: MutableState<GeneratedModuleData?>,
    toolResults: MutableState<List<ToolCallResult>>, agentEngine: ModuleAgentEngine, selectedCategory: MutableState<ModuleCategory?>,
    listState: LazyListState
) = with(
    ErrorCardItem(message, context, focusManager, scope, userInput, thoughts, generatedModule, toolResults, agentEngine, selectedCategory, listState)
) { invoke() }

/** Saves the generated module into the module list; [scope] is kept for its callers. */
internal fun saveModule(
    @Suppress("UNUSED_PARAMETER") scope: CoroutineScope, generatedModule: MutableState<GeneratedModuleData?>,
    extensionManager: ExtensionManager, context: Context, onModuleCreated: (ExtensionModule?) -> Unit
) {
    // Without generated data nothing is added and no toast appears.
    val module = generatedModule.value ?: return
    // Whatever addModule returns, null or not, goes to the callback, and the saved toast is shown
    // either way.
    onModuleCreated(extensionManager.addModule(module.toExtensionModule()))
    Toast.makeText(context, Strings.moduleSaved, Toast.LENGTH_SHORT).show()
}

/**
 * Runs the engine on the typed description with the default model (an empty description is not sent), clearing the
 * last run, and hands its events to AgentEventCollector: the streamed text becomes a thought when the phase changes.
 */
internal fun startDevelopment(
    context: Context, focusManager: FocusManager, scope: CoroutineScope, userInput: MutableState<String>,
    thoughts: MutableState<List<AgentThought>>, generatedModule: MutableState<GeneratedModuleData?>, errorMessage: MutableState<String?>,
    toolResults: MutableState<List<ToolCallResult>>, agentEngine: ModuleAgentEngine, selectedCategory: MutableState<ModuleCategory?>,
    listState: LazyListState
) {
    // Because of the trim, a blank or whitespace-only description is ignored and nothing is reset.
    val requirement = userInput.value.trim()
    if (requirement.isEmpty()) return
    focusManager.clearFocus()
    // These are cleared before the coroutine starts, so the previous run's thoughts, module, error
    // and tool results disappear at once and cannot mix with the new run.
    thoughts.value = emptyList(); generatedModule.value = null; errorMessage.value = null; toolResults.value = emptyList()
    val collector = AgentEventCollector(listState, thoughts, generatedModule, toolResults, errorMessage)
    scope.launch {
        // first() takes one snapshot of the settings per run, so changes made while it runs do not
        // affect it.
        val settings = AiConfigManager(context).settingsFlow.first()
        // Falls back to the first saved model when the default id matches none; with no saved
        // models the result is null.
        val model = settings.savedModels.find { it.id == settings.defaultModelId } ?: settings.savedModels.firstOrNull()
        // The key must be the one whose id equals the chosen model's apiKeyId.
        val key = settings.apiKeys.find { it.id == model?.apiKeyId }
        // A missing model or key is reported as an error event, and the run ends without calling
        // the engine.
        if (model == null || key == null) return@launch collector.emit(AgentEvent.Error(Strings.noModuleDevModel))
        // Thinking and Content each replace this text with their accumulative value instead of
        // appending, so it holds only the latest full text.
        var text = ""
        // Only a StateChange turns the held text into a thought, and only if the text is
        // non-blank; it then clears the text. For example, Thinking a, Thinking ab, then
        // StateChange yields one thought ab; text that arrives after the last StateChange is not
        // flushed. ToolStart emits nothing, so a tool appears only once ToolComplete arrives.
        agentEngine.developWithStream(requirement, selectedCategory.value, key, model).collect { event ->
            when (event) {
                is AgentStreamEvent.Thinking -> text = event.accumulative
                is AgentStreamEvent.Content -> text = event.accumulative
                is AgentStreamEvent.StateChange -> if (text.isNotBlank()) collector.emit(AgentEvent.Thought(AgentThought(text))).also { text = "" }
                is AgentStreamEvent.ToolComplete -> event.toolInfo.let {
                    // Success is true only for ToolStatus.SUCCESS; any other status gives false,
                    // passed along with the error text and timing.
                    collector.emit(AgentEvent.ToolResult(ToolCallResult(it.toolName, it.status == ToolStatus.SUCCESS, it.result, it.error, it.executionTimeMs, it.callId)))
                }
                is AgentStreamEvent.ModuleGenerated -> collector.emit(AgentEvent.ModuleGenerated(event.module))
                is AgentStreamEvent.Error -> collector.emit(AgentEvent.Error(event.message))
                is AgentStreamEvent.ToolStart -> Unit
            }
        }
    }
}
