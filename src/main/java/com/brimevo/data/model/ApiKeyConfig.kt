/*
 * Lists the AI providers, each with a shown name, a base URL and a request format. An ApiKeyConfig
 * binds one key to a provider and may override the address, the models and chat endpoints, and the
 * format. Its apiFormat default is read from the provider when the object is built.
 */
package com.brimevo.data.model

/** AI 服务商；baseUrl 是未填写自定义地址时请求的地址，apiFormat 是添加 Key 时默认选中的格式 */
enum class AiProvider(val displayName: String, val baseUrl: String, val apiFormat: ApiFormat) {
    /**
     * Four of the six providers (OPENAI, DEEPSEEK, OPENROUTER, CUSTOM) default to the
     * OpenAI-compatible format.
     */
    OPENAI("OpenAI", "https://api.openai.com", ApiFormat.OPENAI_COMPATIBLE),
    /**
     * Anthropic and Gemini are the only providers whose default format is their own.
     */
    ANTHROPIC("Anthropic", "https://api.anthropic.com", ApiFormat.ANTHROPIC),
    GOOGLE("Google Gemini", "https://generativelanguage.googleapis.com", ApiFormat.GOOGLE_GEMINI),
    DEEPSEEK("DeepSeek", "https://api.deepseek.com", ApiFormat.OPENAI_COMPATIBLE),
    /**
     * This base URL already carries a path segment, unlike the others.
     */
    OPENROUTER("OpenRouter", "https://openrouter.ai/api", ApiFormat.OPENAI_COMPATIBLE),
    CUSTOM("Custom", "", ApiFormat.OPENAI_COMPATIBLE)
}

/** 一个 API Key：服务商、密钥，可选的自定义地址与端点、请求格式和别名 */
data class ApiKeyConfig(
    val id: String,
    val provider: AiProvider,
    val apiKey: String,
    val customBaseUrl: String? = null,
    val customModelsEndpoint: String? = null,
    val customChatEndpoint: String? = null,
    val apiFormat: ApiFormat = provider.apiFormat,
    val alias: String? = null
)
