package com.brimevo.data.model

/**
 * AI 设置
 */
data class AiSettings(
    val apiKeys: List<ApiKeyConfig> = emptyList(),  // API Key 配置列表
    val savedModels: List<SavedModel> = emptyList(), // 保存的模型列表
    val defaultModelId: String? = null              // 默认模型 ID
)
