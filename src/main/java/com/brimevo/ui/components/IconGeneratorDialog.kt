/*
 * Shows a dialog whose state lives in remembered holders: a model picker limited to saved models
 * that can generate images, a prompt, reference images, progress, an error and the decoded result.
 * The confirm slot shows Generate until a saved icon path is present, then a button that hands
 * that path on. The dismiss slot adds Regenerate once a generated image exists. Generation is
 * handed to a click object given the coroutine scope, the client, the context and the holders it
 * reads and writes.
 */
package com.brimevo.ui.components

import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Base64
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.MenuAnchorType
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.brimevo.core.ai.AiApiClient
import com.brimevo.core.ai.AiConfigManager
import com.brimevo.core.i18n.Strings
import com.brimevo.data.model.AiFeature
import com.brimevo.data.model.ApiKeyConfig
import com.brimevo.data.model.ModelCapability
import com.brimevo.data.model.SavedModel
import kotlinx.coroutines.Dispatchers

/**
 * Each of these helpers reads or writes one holder's value and does nothing else.
 */
internal fun readSelectedModel(state: MutableState<SavedModel?>) = state.value
internal fun readApiKeys(state: State<List<ApiKeyConfig>>) = state.value
internal fun readReferenceImages(state: MutableState<List<Uri>>) = state.value
internal fun readPrompt(state: MutableState<String>) = state.value
internal fun writeIsGenerating(state: MutableState<Boolean>, value: Boolean) { state.value = value }
internal fun writeErrorMessage(state: MutableState<String?>, value: String?) { state.value = value }
internal fun writeGeneratedIcon(state: MutableState<String?>, value: String?) { state.value = value }
internal fun writeSavedIconPath(state: MutableState<String?>, value: String?) { state.value = value }
internal fun readSavedIconPath(state: MutableState<String?>) = state.value
internal fun writeExpanded(state: MutableState<Boolean>, value: Boolean) { state.value = value }
internal fun readExpanded(state: MutableState<Boolean>) = state.value

/**
 * Generates an app icon with a saved image model: a prompt and up to three reference images; the result is saved into
 * the icon library, and confirming hands on its path.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun IconGeneratorDialog(onDismiss: () -> Unit, onIconGenerated: (String) -> Unit) {
    val context = LocalContext.current
    // The scope runs on the main dispatcher and is cancelled when the dialog leaves composition.
    val scope = rememberCoroutineScope { Dispatchers.Main }
    // Remembered without keys, so one manager and one client serve the dialog for as long as it
    // stays in composition.
    val configManager = remember { AiConfigManager(context) }
    val aiClient = remember { AiApiClient() }
    // Both lists start empty until their flows emit. Until then the no-models warning shows and no
    // model can be chosen.
    val apiKeys = configManager.apiKeysFlow.collectAsState(initial = emptyList())
    val savedModels = configManager.savedModelsFlow.collectAsState(initial = emptyList(), context = Dispatchers.Main)
    // Recomputed on every composition. The effect below restarts only when this filtered list
    // changes by equality.
    val imageModels = savedModels.value.filter { ModelCapability.IMAGE_GENERATION in it.capabilities }
    val selectedModel = remember { mutableStateOf<SavedModel?>(null) }
    val expanded = remember { mutableStateOf(false) }
    val prompt = remember { mutableStateOf("") }
    val referenceImages = remember { mutableStateOf(listOf<Uri>()) }
    val isGenerating = remember { mutableStateOf(false) }
    val errorMessage = remember { mutableStateOf<String?>(null) }
    val generatedIcon = remember { mutableStateOf<String?>(null) }
    val savedIconPath = remember { mutableStateOf<String?>(null) }
    // A cancelled pick returns null and is ignored. Each accepted pick is appended, so the same
    // image can be added twice.
    val pickReference = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
        if (uri != null) referenceImages.value = referenceImages.value + uri
    }

    // A model meant for icon generation is chosen first, else the first image model.
    LaunchedEffect(imageModels) {
        // A model is filled in only while none is chosen, so a later change to the list never
        // replaces the user's pick.
        if (selectedModel.value == null) {
            // The feature lists of all capabilities are flattened before the check, so a model
            // qualifies if any of its capabilities lists icon generation.
            selectedModel.value = imageModels.firstOrNull { AiFeature.ICON_GENERATION in it.capabilityFeatures.values.flatten() }
                ?: imageModels.firstOrNull()
        }
    }

    // While generating, back presses and outside taps are ignored. The Cancel button below still
    // calls onDismiss directly.
    AlertDialog(
        onDismissRequest = if (isGenerating.value) IconGeneratorDialogNoOp else onDismiss,
        title = { Text(Strings.aiGenerateIcon) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // The warning does not hide the picker, which then opens an empty menu.
                if (imageModels.isEmpty()) Text(Strings.noImageModels, color = MaterialTheme.colorScheme.error)
                ExposedDropdownMenuBox(expanded = readExpanded(expanded), onExpandedChange = IconGeneratorDialogExpandedChange(expanded)) {
                    // Read-only display of the chosen model's alias, or its model name when the
                    // alias is null. With no model chosen, it shows an empty string.
                    OutlinedTextField(
                        value = selectedModel.value?.let { it.alias ?: it.model.name }.orEmpty(),
                        onValueChange = IconGeneratorDialogIgnoreText(),
                        readOnly = true,
                        label = { Text(Strings.selectModel) },
                        trailingIcon = { IconGeneratorDialogTrailingIcon(expanded).invoke() },
                        modifier = Modifier.fillMaxWidth().menuAnchor(MenuAnchorType.PrimaryNotEditable)
                    )
                    ExposedDropdownMenu(expanded = readExpanded(expanded), onDismissRequest = IconGeneratorDialogCollapse(expanded)) {
                        imageModels.forEach { model ->
                            DropdownMenuItem(text = { Text(model.alias ?: model.model.name) }, onClick = {
                                selectedModel.value = model
                                writeExpanded(expanded, false)
                            })
                        }
                    }
                }
                OutlinedTextField(
                    value = prompt.value, onValueChange = { prompt.value = it }, label = { Text(Strings.iconPrompt) },
                    modifier = Modifier.fillMaxWidth()
                )
                Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Picking is limited to image MIME types. The button disables once three
                    // images are held, so a fourth pick cannot start.
                    OutlinedButton(onClick = { pickReference.launch("image/*") }, enabled = referenceImages.value.size < 3) {
                        Text(Strings.addReferenceImage)
                    }
                    // Thumbnails appear in the order the images were picked, and none can be
                    // removed here.
                    referenceImages.value.forEach { AsyncImage(model = it, contentDescription = null, modifier = Modifier.size(40.dp)) }
                }
                if (isGenerating.value) CircularProgressIndicator()
                errorMessage.value?.let { Text(it, color = MaterialTheme.colorScheme.error) }
                // Decoding is remembered per string. Invalid Base64 throws, and runCatching turns
                // that into null; bytes that are not an image also give a null bitmap. In both
                // cases no preview is drawn.
                generatedIcon.value?.let { base64 ->
                    val bitmap = remember(base64) {
                        runCatching { Base64.decode(base64, Base64.DEFAULT).let { BitmapFactory.decodeByteArray(it, 0, it.size) } }.getOrNull()
                    }
                    // The preview's description is the current prompt text, which can differ from
                    // the prompt that was used to generate the image.
                    bitmap?.let { Image(it.asImageBitmap(), contentDescription = prompt.value, modifier = Modifier.size(96.dp)) }
                }
            }
        },
        confirmButton = {
            if (readSavedIconPath(savedIconPath) != null) {
                // This slot appears only once a saved path exists; a generated image that was not
                // saved still shows Generate.
                TextButton(onClick = IconGeneratorDialogConfirm(onIconGenerated, savedIconPath)) { Text(Strings.useThisIcon) }
            } else {
                // Enabled only with a chosen model, a prompt containing a non-space character and
                // no generation running, so a prompt of only spaces keeps it disabled.
                TextButton(
                    onClick = IconGeneratorDialogGenerate(
                        scope, selectedModel, apiKeys, isGenerating, errorMessage, aiClient, context, referenceImages, prompt,
                        generatedIcon, savedIconPath
                    ),
                    enabled = selectedModel.value != null && prompt.value.isNotBlank() && !isGenerating.value
                ) { Text(Strings.generate) }
            }
        },
        dismissButton = {
            Row {
                if (generatedIcon.value != null) {
                    // Shown once image data exists. The click object receives the result and
                    // saved-path holders, which are the two values that switch the confirm slot.
                    TextButton(onClick = IconGeneratorDialogClearResult(generatedIcon, savedIconPath)) { Text(Strings.regenerate) }
                }
                // Cancel is always present and calls onDismiss directly, whether or not a
                // generation is running.
                TextButton(onClick = onDismiss) { Text(Strings.cancel) }
            }
        }
    )
}
