package com.brimevo.ui.viewmodel

import android.app.Application
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.brimevo.core.ai.AiConfigManager
import com.brimevo.core.extension.ExtensionManager
import com.brimevo.core.extension.ExtensionModule
import com.brimevo.core.extension.ModuleCategory
import com.brimevo.core.extension.agent.AgentStreamEvent
import com.brimevo.core.extension.agent.EnhancedAgentEngine
import com.brimevo.core.extension.agent.GeneratedModuleData
import com.brimevo.core.extension.agent.ToolCallInfo
import com.brimevo.core.extension.agent.ToolCallRequest
import com.brimevo.core.i18n.Strings
import com.brimevo.data.model.ApiKeyConfig
import com.brimevo.data.model.SavedModel
import com.brimevo.ui.screens.aimodule.AiModuleDeveloperUiState
import com.brimevo.ui.screens.aimodule.ConversationMessage
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

// ========== DataStore ==========
private val Context.moduleDeveloperDataStore: DataStore<Preferences> by preferencesDataStore(
    name = "module_developer_prefs"
)

/** AI 模块开发：对话（存于 module_developer_prefs）、所选模型与分类、Agent 的流式输出与生成的模块 */
class AiModuleDeveloperViewModel(application: Application) : AndroidViewModel(application) {
    private val context: Context get() = getApplication()
    private val dataStore = application.moduleDeveloperDataStore
    private val engine = EnhancedAgentEngine()
    private val aiConfig = AiConfigManager(application)
    private val gson = Gson()
    private var job: Job? = null
    private var apiKeys: List<ApiKeyConfig> = emptyList()

    private val _uiState = MutableStateFlow(AiModuleDeveloperUiState())
    val uiState: StateFlow<AiModuleDeveloperUiState> = _uiState.asStateFlow()

    /** Set by the screen: opens the AI settings. */
    var onNavigateToAiSettings: () -> Unit = {}

    init {
        viewModelScope.launch {
            val prefs = dataStore.data.first()
            val messages = prefs[KEY_MESSAGES]?.let {
                runCatching { gson.fromJson<List<ConversationMessage>>(it, object : TypeToken<List<ConversationMessage>>() {}.type) }.getOrNull()
            }.orEmpty()
            _uiState.update { it.copy(messages = messages) }
            aiConfig.settingsFlow.collect { settings ->
                apiKeys = settings.apiKeys
                _uiState.update { s ->
                    val chosen = s.selectedModel?.id ?: prefs[KEY_MODEL] ?: settings.defaultModelId
                    s.copy(savedModels = settings.savedModels, selectedModel = settings.savedModels.find { it.id == chosen } ?: settings.savedModels.firstOrNull())
                }
            }
        }
    }

    fun updateUserInput(text: String) = _uiState.update { it.copy(userInput = text) }

    fun selectModel(model: SavedModel) {
        _uiState.update { it.copy(selectedModel = model) }
        viewModelScope.launch { dataStore.edit { it[KEY_MODEL] = model.id } }
    }

    fun selectCategory(category: ModuleCategory?) = _uiState.update { it.copy(selectedCategory = category) }

    /** Sends the typed description; blank input, a run in progress or no model leave it unsent. */
    fun sendMessage() {
        val state = _uiState.value
        val text = state.userInput.trim()
        if (text.isEmpty() || state.isStreaming) return
        val model = state.selectedModel
        val key = apiKeys.find { it.id == model?.apiKeyId }
        if (model == null || key == null) {
            _uiState.update { it.copy(error = Strings.noModuleDevModel) }
            return
        }
        val history = state.messages.map { mapOf("role" to it.role, "content" to it.content) }
        _uiState.update {
            it.copy(
                messages = it.messages + ConversationMessage(role = "user", content = text), userInput = "", isStreaming = true,
                thinkingContent = "", streamingContent = "", currentToolCalls = emptyList(), generatedModule = null, error = null
            )
        }
        job = viewModelScope.launch {
            var lastError: String? = null
            var module: GeneratedModuleData? = null
            engine.developWithStream(text, state.selectedCategory, key, model, history).collect { event ->
                when (event) {
                    is AgentStreamEvent.Thinking -> _uiState.update { it.copy(thinkingContent = event.accumulative) }
                    is AgentStreamEvent.Content -> _uiState.update { it.copy(streamingContent = event.accumulative) }
                    is AgentStreamEvent.ToolStart -> _uiState.update { it.copy(currentToolCalls = it.currentToolCalls + event.toolInfo) }
                    is AgentStreamEvent.ToolComplete -> _uiState.update { it.copy(currentToolCalls = replaceCall(it.currentToolCalls, event.toolInfo)) }
                    is AgentStreamEvent.StateChange -> _uiState.update { it.copy(agentState = event.state) }
                    is AgentStreamEvent.ModuleGenerated -> module = event.module
                    is AgentStreamEvent.Error -> lastError = event.message
                }
            }
            _uiState.update {
                val reply = ConversationMessage(role = "assistant", content = it.streamingContent, thinking = it.thinkingContent, toolCalls = it.currentToolCalls)
                it.copy(
                    messages = it.messages + reply, isStreaming = false, generatedModule = module,
                    editedJsCode = module?.code.orEmpty(), editedCssCode = module?.cssCode.orEmpty(), hasEdits = false,
                    error = if (module == null) lastError ?: Strings.aiNoModuleCode else null,
                    userInput = if (module == null && it.userInput.isEmpty()) text else it.userInput
                )
            }
            saveConversation()
        }
    }

    private fun replaceCall(calls: List<ToolCallInfo>, info: ToolCallInfo) =
        if (calls.any { it.callId == info.callId }) calls.map { if (it.callId == info.callId) info else it } else calls + info

    /** Sends the last description again, in place of its failed turn. */
    fun retryLastMessage() {
        val messages = _uiState.value.messages
        val last = messages.indexOfLast { it.role == "user" }
        if (last < 0 || _uiState.value.isStreaming) return
        _uiState.update { it.copy(messages = messages.take(last), userInput = messages[last].content, error = null) }
        sendMessage()
    }

    fun retry() = retryLastMessage()

    /** Retries with the saved model after the current one. */
    fun retryWithDifferentModel() {
        val models = _uiState.value.savedModels
        val index = models.indexOfFirst { it.id == _uiState.value.selectedModel?.id }
        if (models.size > 1) selectModel(models[(index + 1) % models.size])
        retryLastMessage()
    }

    fun clearError() = _uiState.update { it.copy(error = null) }

    fun navigateToAiSettings() = onNavigateToAiSettings()

    /** Starts a new conversation; the stored one is dropped. */
    fun clearConversation() {
        job?.cancel()
        _uiState.update { AiModuleDeveloperUiState(savedModels = it.savedModels, selectedModel = it.selectedModel, selectedCategory = it.selectedCategory) }
        saveConversation()
    }

    fun copyCode(code: String) {
        (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(ClipData.newPlainText("module", code))
        Toast.makeText(context, Strings.msgCopied, Toast.LENGTH_SHORT).show()
    }

    fun updateJsCode(code: String) = _uiState.update { it.copy(editedJsCode = code, hasEdits = code != it.generatedModule?.code || it.editedCssCode != it.generatedModule?.cssCode) }

    fun updateCssCode(code: String) = _uiState.update { it.copy(editedCssCode = code, hasEdits = it.editedJsCode != it.generatedModule?.code || code != it.generatedModule?.cssCode) }

    /** Runs the syntax check on the edited JavaScript; a toast and the checked-module card show its result. */
    fun validateCode() {
        val code = _uiState.value.editedJsCode
        viewModelScope.launch {
            engine.executeToolChain(listOf(ToolCallRequest(EnhancedAgentEngine.SYNTAX_CHECK, mapOf("code" to code)))).collect { event ->
                when (event) {
                    is AgentStreamEvent.ToolComplete -> _uiState.update { it.copy(currentToolCalls = listOf(event.toolInfo)) }
                    is AgentStreamEvent.Error -> _uiState.update { it.copy(error = event.message) }
                    else -> Unit
                }
            }
            Toast.makeText(context, _uiState.value.currentToolCalls.lastOrNull()?.error ?: Strings.syntaxCheckPassed, Toast.LENGTH_LONG).show()
        }
    }

    /** Stores the generated module, with the edits, in the extension modules and hands it on. */
    fun saveModule(onModuleCreated: (ExtensionModule) -> Unit) {
        val state = _uiState.value
        val module = state.generatedModule ?: return
        val stored = ExtensionManager.getInstance(context)
            .addModule(module.copy(code = state.editedJsCode, cssCode = state.editedCssCode).toExtensionModule())
        Toast.makeText(context, Strings.moduleSaved, Toast.LENGTH_SHORT).show()
        onModuleCreated(stored)
    }

    private fun saveConversation() {
        val json = gson.toJson(_uiState.value.messages)
        viewModelScope.launch { dataStore.edit { it[KEY_MESSAGES] = json } }
    }

    companion object {
        private val KEY_MESSAGES = stringPreferencesKey("conversation")
        private val KEY_MODEL = stringPreferencesKey("selected_model")
    }
}
