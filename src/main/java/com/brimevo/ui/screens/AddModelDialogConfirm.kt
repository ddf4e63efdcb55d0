/*
 * Turns the add-model dialog's current state into SavedModel entries and passes them to onConfirm.
 * The dialog's MutableState holders are shared with the UI and are only read here. Batch mode with
 * at least one selection yields one entry per selected model; otherwise a single entry is built
 * from the first selection or from a custom id.
 */
package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState
import com.brimevo.data.model.AiFeature
import com.brimevo.data.model.AiModel
import com.brimevo.data.model.ApiKeyConfig
import com.brimevo.data.model.ModelCapability
import com.brimevo.data.model.SavedModel

/**
 * 添加模型弹窗的确认操作 — 根据批量/单个模式构建 SavedModel 列表并回调
 */
class AddModelDialogConfirm(
    private val onConfirm: (List<SavedModel>) -> Unit,
    private val isBatchMode: MutableState<Boolean>,
    private val selectedModels: MutableState<Set<AiModel>>,
    private val selectedApiKey: MutableState<ApiKeyConfig?>,
    private val customModelId: MutableState<String>,
    private val selectedCapabilities: MutableState<Set<ModelCapability>>,
    private val alias: MutableState<String>
) : () -> Unit {
    /**
     * Requires selectedApiKey to be set: each !! dereference throws NullPointerException when it
     * is null.
     */
    override fun invoke() {
                // Batch mode with an empty selection falls through to the single-model branch.
                if (isBatchMode.value && selectedModels.value.isNotEmpty()) {
                    onConfirm(selectedModels.value.map { model ->
                        // 模型未声明能力时默认按文本能力处理
                        val caps = model.capabilities.toSet().ifEmpty { setOf(ModelCapability.TEXT) }
                        // Batch entries get no alias and ignore selectedCapabilities. Each
                        // capability maps to every AiFeature whose defaultCapabilities contains
                        // it, so TEXT maps to all features listing TEXT.
                        SavedModel(
                            model = model,
                            apiKeyId = selectedApiKey.value!!.id,
                            alias = null,
                            capabilities = caps.toList(),
                            capabilityFeatures = caps.associateWith { cap ->
                                AiFeature.entries.filter { it.defaultCapabilities.contains(cap) }.toSet()
                            }
                        )
                    })
                } else {
                    // With nothing selected, a custom AiModel is built with customModelId for both
                    // of its first two arguments and the chosen key's provider.
                    val model = selectedModels.value.firstOrNull()
                        ?: AiModel(
                            customModelId.value,
                            customModelId.value,
                            selectedApiKey.value!!.provider,
                            isCustom = true
                        )
                    // A blank alias becomes null. Capabilities come from the user's selection, so
                    // an empty selection yields an empty list and an empty map.
                    onConfirm(listOf(
                        SavedModel(
                            model = model,
                            apiKeyId = selectedApiKey.value!!.id,
                            alias = alias.value.takeIf { it.isNotBlank() },
                            capabilities = selectedCapabilities.value.toList(),
                            capabilityFeatures = selectedCapabilities.value.associateWith { cap ->
                                AiFeature.entries.filter { it.defaultCapabilities.contains(cap) }.toSet()
                            }
                        )
                    ))
                }
    }
}
