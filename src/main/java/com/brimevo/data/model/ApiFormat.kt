package com.brimevo.data.model

/**
 * API 格式类型
 */
enum class ApiFormat {
    OPENAI_COMPATIBLE,  // OpenAI 兼容格式
    ANTHROPIC,          // Anthropic Claude 格式
    GOOGLE_GEMINI;      // Google Gemini 格式
    
    /**
     * The when is exhaustive, so a new format won't compile until it gets a label.
     */
    fun getDisplayName(): String = when (this) {
        OPENAI_COMPATIBLE -> "OpenAI 兼容"
        ANTHROPIC -> "Anthropic Claude"
        GOOGLE_GEMINI -> "Google Gemini"
    }
}
