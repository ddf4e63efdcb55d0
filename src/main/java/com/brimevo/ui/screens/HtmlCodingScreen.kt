package com.brimevo.ui.screens

import android.content.ServiceConnection
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.AddPhotoAlternate
import androidx.compose.material.icons.outlined.Forum
import androidx.compose.material.icons.outlined.History
import androidx.compose.material.icons.outlined.Inventory2
import androidx.compose.material.icons.outlined.MoreVert
import androidx.compose.material.icons.outlined.Send
import androidx.compose.material.icons.outlined.Stop
import androidx.compose.material3.AssistChip
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.brimevo.core.ai.AiConfigManager
import com.brimevo.core.ai.htmlcoding.ChatState
import com.brimevo.core.ai.htmlcoding.ConversationCheckpoint
import com.brimevo.core.ai.htmlcoding.HtmlCodingMessage
import com.brimevo.core.ai.htmlcoding.HtmlCodingSession
import com.brimevo.core.ai.htmlcoding.HtmlCodingStorage
import com.brimevo.core.ai.htmlcoding.ProjectFile
import com.brimevo.core.ai.htmlcoding.ProjectFileInfo
import com.brimevo.core.ai.htmlcoding.ProjectFileManager
import com.brimevo.core.i18n.Strings
import com.brimevo.ui.components.htmlcoding.AddImageAction
import com.brimevo.ui.components.htmlcoding.ChatImagesContent
import com.brimevo.ui.components.htmlcoding.ProjectFilesPanel
import com.brimevo.ui.components.htmlcoding.backIcon
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The AI chat that writes web pages: sessions, messages streaming in, the project files the agent writes,
 * checkpoints, the code library, templates, the tutorial and the session's models.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HtmlCodingScreen(
    onBack: () -> Unit,
    onExportToHtmlProject: (List<ProjectFile>, String) -> Unit,
    onNavigateToAiSettings: () -> Unit,
) {
    val context = LocalContext.current
    // Toasts and state writes follow the storage calls, so the actions' coroutines stay on the main thread.
    val scope = rememberCoroutineScope { Dispatchers.Main }
    // remember keeps one storage and one file manager for the screen's lifetime, so every
    // recomposition reads the same objects.
    val storage = remember { HtmlCodingStorage(context) }
    val projectFileManager = remember { ProjectFileManager(context) }
    // The flow is remembered so collectAsState keeps one collection. Until it emits, the list is
    // empty, textModelFor gives null, and sending opens the config sheet instead.
    val savedModels = remember { AiConfigManager(context).savedModelsFlow }.collectAsState(initial = emptyList())
    val sessions = storage.sessionsFlow.collectAsState(initial = emptyList())
    // The id is null until the stored one arrives, and the session effect below only loads for a
    // real id.
    val currentSessionId = storage.currentSessionIdFlow.collectAsState(initial = null, context = Dispatchers.Main)
    val codeLibrary = storage.codeLibraryFlow.collectAsState(initial = emptyList())

    // This is held apart from the stored id because sending and the new-session actions set it
    // directly. The effect below only loads when the two disagree.
    val currentSession = remember { mutableStateOf<HtmlCodingSession?>(null) }
    val inputText = remember { mutableStateOf("") }
    val attachedImages = remember { mutableStateOf<List<String>>(emptyList()) }
    val chatState = remember { mutableStateOf<ChatState>(ChatState.Idle) }
    val streamingContent = remember { mutableStateOf("") }
    val streamingThinking = remember { mutableStateOf("") }
    // This is non-null while a reply is being generated. It drives isGenerating and makes a second
    // send return early.
    val generatingSessionId = remember { mutableStateOf<String?>(null) }
    // The collector job, the bound flag and the connection are kept so that both the next send and
    // leaving the screen can end the previous run.
    val eventCollectorJob = remember { mutableStateOf<Job?>(null) }
    val isServiceBound = remember { mutableStateOf(false) }
    val currentServiceConnection = remember { mutableStateOf<ServiceConnection?>(null) }
    val projectFiles = remember { mutableStateOf<List<ProjectFileInfo>>(emptyList()) }
    val isFilesPanelExpanded = remember { mutableStateOf(false) }
    val selectedProjectFile = remember { mutableStateOf<ProjectFileInfo?>(null) }
    val selectedFileContent = remember { mutableStateOf<String?>(null) }
    val editingMessage = remember { mutableStateOf<HtmlCodingMessage?>(null) }
    val conversationCheckpoints = remember { mutableStateOf<List<ConversationCheckpoint>>(emptyList()) }
    val showDrawer = remember { mutableStateOf(false) }
    val showMenu = remember { mutableStateOf(false) }
    val showConfigSheet = remember { mutableStateOf(false) }
    val showTemplatesSheet = remember { mutableStateOf(false) }
    val showTutorialSheet = remember { mutableStateOf(false) }
    val showCodeLibrarySheet = remember { mutableStateOf(false) }
    val showCheckpointsSheet = remember { mutableStateOf(false) }
    val showSaveDialog = remember { mutableStateOf(false) }

    // The shown session follows the stored current id; its files come with it.
    LaunchedEffect(currentSessionId.value) {
        withContext(Dispatchers.Main) {
            val id = currentSessionId.value
            // A session already shown, such as one just created by a send, is not replaced by a
            // fresh read from storage.
            if (id != null && currentSession.value?.id != id) currentSession.value = storage.getSession(id)
            // A null id empties the file list.
            refreshProjectFiles(currentSessionId, projectFileManager, projectFiles)
            // The previously selected file belongs to the old session, so the preview closes.
            selectedProjectFile.value = null
        }
    }
    val allCheckpoints = storage.conversationCheckpointsFlow.collectAsState(initial = emptyList(), context = Dispatchers.Main)
    // The effect is keyed on both the stored checkpoints and the shown session, so switching
    // sessions filters again. The list is newest first.
    LaunchedEffect(allCheckpoints.value, currentSession.value?.id) {
        conversationCheckpoints.value = allCheckpoints.value.filter { it.sessionId == currentSession.value?.id }.sortedByDescending { it.timestamp }
    }
    // With the Unit key this runs once and cleans up only when the screen leaves composition.
    DisposableEffect(Unit) {
        onDispose {
            eventCollectorJob.value?.cancel()
            // Unbinding a connection the system no longer holds throws. So it is only tried while
            // bound, and any failure is ignored.
            currentServiceConnection.value?.let { if (isServiceBound.value) runCatching { context.unbindService(it) } }
        }
    }
    // GetContent gives null when the picker is cancelled, and then nothing is attached.
    val imagePicker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
        if (uri != null) scope.launch { copyPickedImage(context, uri, storage, attachedImages) }
    }
    val send = HtmlCodingSendMessageAction(
        scope, inputText, chatState, currentSession, generatingSessionId, context, storage, showConfigSheet, attachedImages,
        savedModels, streamingContent, streamingThinking, eventCollectorJob, isServiceBound, currentServiceConnection,
        projectFileManager, currentSessionId, projectFiles
    )
    val isGenerating = generatingSessionId.value != null
    val listState = rememberLazyListState()
    val messageCount = currentSession.value?.messages?.size ?: 0
    // The list scrolls on each new message and once per 200 streamed characters, not on every
    // chunk. Growing from 0 to 450 characters changes the key through 0, 1 and 2, so it scrolls
    // twice.
    LaunchedEffect(messageCount, streamingContent.value.length / 200) {
        // The count comes from the last layout. An empty list has no last item to scroll to.
        val total = listState.layoutInfo.totalItemsCount
        if (total > 0) listState.scrollToItem(total - 1)
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(currentSession.value?.title ?: Strings.htmlCoding, maxLines = 1, overflow = TextOverflow.Ellipsis) },
                navigationIcon = { IconButton(onClick = onBack, content = backIcon) },
                actions = {
                    IconButton(onClick = { showDrawer.value = true }) { Icon(Icons.Outlined.Forum, contentDescription = Strings.htmlCodingSessions) }
                    IconButton(onClick = { showCheckpointsSheet.value = true }) { Icon(Icons.Outlined.History, contentDescription = Strings.htmlCodingCheckpoints) }
                    IconButton(onClick = { showCodeLibrarySheet.value = true }) { Icon(Icons.Outlined.Inventory2, contentDescription = Strings.htmlCodingCodeLibrary) }
                    Box {
                        IconButton(onClick = { showMenu.value = true }) { Icon(Icons.Outlined.MoreVert, contentDescription = Strings.moreOptions) }
                        DropdownMenu(expanded = showMenu.value, onDismissRequest = { showMenu.value = false }) {
                            // Every menu entry closes the menu before running its action.
                            val item = @Composable { text: String, action: () -> Unit ->
                                DropdownMenuItem(text = { Text(text) }, onClick = { showMenu.value = false; action() })
                            }
                            item(Strings.htmlCodingNewChat, HtmlCodingCreateSessionAction(scope, storage, currentSession, showDrawer))
                            item(Strings.htmlCodingTemplates, HtmlCodingShowTemplatesAction(showTemplatesSheet))
                            item(Strings.htmlCodingTutorial, HtmlCodingShowTutorialAction(showTutorialSheet))
                            item(Strings.htmlCodingSettings) { writeShowConfigSheet(showConfigSheet, true) }
                            item(Strings.htmlCodingSaveProject, ShowSaveDialogAction(showSaveDialog))
                            item(Strings.htmlCodingExportProject, HtmlCodingExportAction(scope, context, onExportToHtmlProject, storage, currentSession))
                        }
                    }
                }
            )
        }
    ) { padding ->
        Column(modifier = Modifier.fillMaxSize().padding(padding).imePadding()) {
            if (showDrawer.value) {
                SessionDrawer(
                    sessions.value, currentSessionId.value, showDrawer,
                    onNewSession = NewSessionAction(scope, storage, currentSession, showDrawer),
                    onSessionClick = SessionSelectionHandler(scope, storage, showDrawer),
                    onDeleteSession = { id ->
                        SessionDeletionHandler(scope, storage).invoke(id)
                        if (id == currentSession.value?.id) currentSession.value = null
                    }
                )
            }
            // The panel only appears once the session has files.
            if (projectFiles.value.isNotEmpty()) {
                ProjectFilesPanel(
                    files = projectFiles.value, isExpanded = isFilesPanelExpanded.value,
                    onExpandChange = FilesPanelExpandedHandler(isFilesPanelExpanded),
                    onFileClick = ProjectFileSelectHandler(scope, selectedProjectFile, currentSessionId, projectFileManager, selectedFileContent),
                    onPreviewClick = ProjectFilePreviewHandler(scope, context),
                    modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp)
                )
            }
            // The preview shows as soon as a file is picked. Its content fills in after the read
            // off the main thread.
            AnimatedVisibility(visible = selectedProjectFile.value != null) {
                FilePreviewContent(selectedProjectFile, selectedFileContent, scope, context)
            }
            LazyColumn(
                state = listState, modifier = Modifier.weight(1f).fillMaxWidth(),
                contentPadding = PaddingValues(12.dp), verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // The welcome prompts only show for an empty session with nothing generating.
                if (messageCount == 0 && !isGenerating) {
                    item { WelcomeContent(HtmlCodingPromptAction(scope, storage, currentSession, inputText)) }
                }
                HtmlCodingMessagesContent(
                    currentSession, editingMessage, scope, storage, context, onExportToHtmlProject,
                    streamingContent, streamingThinking, chatState
                )
                // States without status text add no row, and errors show without a spinner.
                chatStatusText(chatState.value)?.let { status -> item { ChatStatusRow(status, chatState.value is ChatState.Error) } }
            }
            ChatInputBar(
                inputText.value, { inputText.value = it }, attachedImages.value,
                onRemoveImage = { index -> setAttachedImages(attachedImages, attachedImages.value.filterIndexed { i, _ -> i != index }) },
                onAddImage = AddImageAction { imagePicker.launch("image/*") },
                isGenerating = isGenerating, onSend = send,
                onStop = { stopGeneration(context) }
            )
        }
    }

    // The edit dialog is open exactly while a message is held here, and dismissing it clears the
    // message.
    editingMessage.value?.let { message ->
        EditMessageDialog(message, onDismiss = { editingMessage.value = null }) { content, images ->
            scope.launch {
                editUserMessage(currentSession, storage, message, content, images, chatState, streamingContent, streamingThinking, editingMessage)
            }
        }
    }
    if (showCheckpointsSheet.value) {
        ConversationCheckpointsSheet(
            conversationCheckpoints.value,
            onSave = { currentSession.value?.let { SaveCheckpointAction(scope, storage, it, currentSession).invoke() } },
            onRollback = RollbackCheckpointAction(
                scope, storage, chatState, generatingSessionId, context, streamingContent, streamingThinking, inputText,
                attachedImages, currentSession, showCheckpointsSheet
            ),
            onDelete = DeleteCheckpointAction(scope, storage, currentSession, conversationCheckpoints),
            onDismiss = HideCheckpointsSheetAction(showCheckpointsSheet)
        )
    }
    if (showCodeLibrarySheet.value) {
        CodeLibrarySheet(
            codeLibrary.value,
            onPreview = PreviewLibraryItemHandler(scope, storage, context),
            onUseContent = ContinueFromLibraryItemHandler(inputText, showCodeLibrarySheet),
            onExportToProject = ExportLibraryItemHandler(scope, storage, context),
            onToggleFavorite = ToggleFavoriteHandler(scope, storage),
            onDelete = DeleteLibraryItemHandler(scope, storage),
            onDismiss = HideCodeLibrarySheetAction(showCodeLibrarySheet)
        )
    }
    if (showTemplatesSheet.value) {
        TemplatesSheet(
            currentSession.value?.config,
            onTemplateSelect = { TemplateSelectionHandler(storage, scope, currentSession).invoke(it.orEmpty()) },
            onStyleSelect = { StyleSelectionHandler(storage, scope, currentSession).invoke(it.orEmpty()) },
            onDismiss = HideTemplatesSheet(showTemplatesSheet)
        )
    }
    if (showTutorialSheet.value) TutorialSheet(onDismiss = HideTutorialSheet(showTutorialSheet))
    if (showConfigSheet.value) {
        HtmlCodingConfigSheet(
            currentSession.value?.config ?: com.brimevo.core.ai.htmlcoding.SessionConfig(), savedModels.value,
            onConfigChange = HtmlCodingConfigApplier(scope, currentSession.value, storage, currentSession),
            onNavigateToAiSettings = ConfigSheetNavigation(showConfigSheet, onNavigateToAiSettings),
            onDismiss = { writeShowConfigSheet(showConfigSheet, false) }
        )
    }
    if (showSaveDialog.value) {
        SaveProjectDialog(
            storage, projectFilesOf(currentSession.value), currentSession.value?.title ?: "html_project",
            onDismiss = { showSaveDialog.value = false },
            onSaved = { path ->
                showSaveDialog.value = false
                android.widget.Toast.makeText(context, Strings.htmlCodingSavedTo.replace("%s", path), android.widget.Toast.LENGTH_LONG).show()
            }
        )
    }
}

/**
 * This is the status text shown under the messages, and null means no status row. A finished tool
 * shows its name followed by ✓ on success or ✗ on failure.
 */
private fun chatStatusText(state: ChatState): String? = when (state) {
    is ChatState.Thinking -> state.message.ifBlank { Strings.htmlCodingThinking }
    is ChatState.ThinkingStreaming, is ChatState.ThinkingCompleted -> Strings.htmlCodingThinking
    is ChatState.ToolCalling -> state.displayName
    is ChatState.ToolCompleted -> state.displayName + if (state.success) " ✓" else " ✗"
    is ChatState.Error -> state.message
    else -> null
}

@Composable
private fun ChatStatusRow(text: String, isError: Boolean) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        if (!isError) CircularProgressIndicator(modifier = Modifier.size(16.dp), strokeWidth = 2.dp)
        Text(
            "  $text", style = MaterialTheme.typography.bodySmall,
            color = if (isError) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.onSurfaceVariant
        )
    }
}

/** The empty chat: a hint and prompts that start a new session with the prompt typed in. */
@Composable
private fun WelcomeContent(onPrompt: (String) -> Unit) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp), modifier = Modifier.fillMaxWidth().padding(top = 24.dp)) {
        Text("✨ " + Strings.htmlCoding, style = MaterialTheme.typography.headlineSmall)
        Text(Strings.htmlCodingWelcome, style = MaterialTheme.typography.bodyMedium, color = MaterialTheme.colorScheme.onSurfaceVariant)
        // Each chip passes its own prompt text to onPrompt.
        listOf(Strings.htmlCodingPromptTodo, Strings.htmlCodingPromptLanding, Strings.htmlCodingPromptGame).forEach { prompt ->
            AssistChip(onClick = { onPrompt(prompt) }, label = { Text(prompt) })
        }
    }
}

@Composable
private fun ChatInputBar(
    text: String, onTextChange: (String) -> Unit, images: List<String>, onRemoveImage: (Int) -> Unit,
    onAddImage: () -> Unit, isGenerating: Boolean, onSend: () -> Unit, onStop: () -> Unit,
) {
    Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 8.dp)) {
        AnimatedVisibility(visible = images.isNotEmpty()) { ChatImagesContent(images, onRemoveImage).invoke(this) }
        Row(verticalAlignment = Alignment.CenterVertically) {
            // At most three images can be attached, because the button disables once the third is
            // added.
            IconButton(onClick = onAddImage, enabled = images.size < 3) {
                Icon(Icons.Outlined.AddPhotoAlternate, contentDescription = Strings.htmlCodingAddImage)
            }
            OutlinedTextField(
                value = text, onValueChange = onTextChange, modifier = Modifier.weight(1f),
                placeholder = { Text(Strings.htmlCodingInputHint) }, maxLines = 5
            )
            // Send and stop share one slot, so the send button is gone while generating.
            if (isGenerating) {
                IconButton(onClick = onStop) { Icon(Icons.Outlined.Stop, contentDescription = Strings.htmlCodingStop) }
            } else {
                IconButton(onClick = onSend) { Icon(Icons.Outlined.Send, contentDescription = Strings.htmlCodingSend) }
            }
        }
    }
}
