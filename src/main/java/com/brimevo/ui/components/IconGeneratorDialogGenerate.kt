/*
 * Generates an app icon with the selected model and its matching API key. The AI client is called
 * inside a coroutine, and the result is handled back on the main thread. On success the base64
 * image is shown and then saved to the icon library; on failure the error message is recorded.
 */
package com.brimevo.ui.components

import android.content.Context
import android.net.Uri

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.brimevo.core.ai.AiApiClient
import com.brimevo.data.model.ApiKeyConfig
import com.brimevo.data.model.SavedModel
import com.brimevo.util.IconLibraryStorage

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class IconGeneratorDialogGenerate(
    private val scope: CoroutineScope,
    private val selectedModel: MutableState<SavedModel?>,
    private val apiKeys: State<List<ApiKeyConfig>>,
    private val isGenerating: MutableState<Boolean>,
    private val errorMessage: MutableState<String?>,
    private val aiClient: AiApiClient,
    private val context: Context,
    private val referenceImages: MutableState<List<Uri>>,
    private val prompt: MutableState<String>,
    private val generatedIcon: MutableState<String?>,
    private val savedIconPath: MutableState<String?>,
) : () -> Unit {
    override fun invoke() {
        // Without a selected model, or a key whose id equals model.apiKeyId, the call returns
        // without touching any state, so no error is shown.
        val model = readSelectedModel(selectedModel) ?: return
        val apiKey = readApiKeys(apiKeys).find { it.id == model.apiKeyId } ?: return
        writeIsGenerating(isGenerating, true)
        // Clearing the previous error before launching keeps a stale failure from showing beside
        // the new attempt.
        writeErrorMessage(errorMessage, null)

        scope.launch {
            val refs = readReferenceImages(referenceImages).map { it.toString() }
            val result = aiClient.generateAppIcon(
                context = context,
                prompt = readPrompt(prompt),
                referenceImages = refs,
                apiKeyConfig = apiKey,
                model = model,
            )

            // The busy flag, the generated icon and the error message are all written on the main
            // thread.
            withContext(Dispatchers.Main) {
                writeIsGenerating(isGenerating, false)
                result.fold(
                    onSuccess = { base64 ->
                        writeGeneratedIcon(generatedIcon, base64)
                        // Store the icon in the library, named after the start of the prompt
                        scope.launch {
                            // The prompt "a blue rocket launching" gives the name "a blue rocket
                            // launch"; a blank prompt uses the fixed default name.
                            val name = readPrompt(prompt).take(20).ifBlank { "AI图标" }
                            val savedIcon = IconLibraryStorage.saveFromBase64(context, base64, name)
                            // If saving returns null, the path stays null and confirming would
                            // then fail its not-null check.
                            writeSavedIconPath(savedIconPath, savedIcon?.path)
                        }
                    },
                    onFailure = { error -> writeErrorMessage(errorMessage, error.message) },
                )
            }
        }
    }
}
