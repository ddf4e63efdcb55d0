package com.brimevo.data.model

import java.util.UUID

/** 服务商提供的一个模型；isCustom 表示用户手动填写的模型 ID；上下文长度与输入单价未知时为 0 */
data class AiModel(
    val id: String,
    val name: String,
    val provider: AiProvider,
    val isCustom: Boolean = false,
    val capabilities: List<ModelCapability> = emptyList(),
    val contextLength: Int = 0,
    val inputPrice: Double = 0.0
)

/** 用户保存的模型：所用的 API Key、别名、能力，以及每种能力用于哪些功能 */
data class SavedModel(
    val model: AiModel,
    val apiKeyId: String,
    val alias: String? = null,
    val capabilities: List<ModelCapability> = listOf(ModelCapability.TEXT),
    val capabilityFeatures: Map<ModelCapability, Set<AiFeature>> = emptyMap(),
    val isDefault: Boolean = false,
    val id: String = UUID.randomUUID().toString()
)
