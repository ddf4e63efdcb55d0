/*
 * Speaks three wire formats to AI providers: it lists models, streams chat with optional tools and
 * generates icons. Every request goes through open, which sets the auth header for the key's
 * format, posts a Gson body when one is given and turns a non-2xx reply into an IOException.
 * Streamed chat reads the reply line by line and gives each SSE data payload to a StreamParser
 * made for that request. It emits the ToolStreamEvents the parser returns, and chatStream folds
 * these into the simpler StreamEvent. URLs are built from the base URL plus a default path for
 * each format, unless the key sets a custom endpoint.
 */
package com.brimevo.core.ai

import android.content.Context
import android.net.Uri
import com.brimevo.data.model.AiModel
import com.brimevo.data.model.ApiFormat
import com.brimevo.data.model.ApiKeyConfig
import com.brimevo.data.model.SavedModel
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.Base64
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.withContext

/** 流式对话事件：Thinking 与 Content 的 delta 是增量，accumulated 是到目前为止的全文 */
sealed class StreamEvent {
    object Started : StreamEvent()
    /**
     * Thinking carries only the delta; unlike Content, it has no accumulated text.
     */
    data class Thinking(val content: String) : StreamEvent()
    data class Content(val delta: String, val accumulated: String) : StreamEvent()
    data class Done(val fullContent: String) : StreamEvent()
    data class Error(val message: String) : StreamEvent()
}

/** 带工具的流式对话事件 */
sealed class ToolStreamEvent {
    object Started : ToolStreamEvent()
    data class TextDelta(val delta: String, val accumulated: String) : ToolStreamEvent()
    data class ThinkingDelta(val delta: String, val accumulated: String) : ToolStreamEvent()
    data class ToolCallStart(val toolCallId: String, val toolName: String) : ToolStreamEvent()
    data class ToolArgumentsDelta(val toolCallId: String, val delta: String, val accumulated: String) : ToolStreamEvent()
    /**
     * arguments holds every argument delta joined in order, or "{}" when none arrived.
     */
    data class ToolCallComplete(val toolCallId: String, val toolName: String, val arguments: String) : ToolStreamEvent()
    /**
     * Done is emitted at most once per stream, after the completions of calls that were still
     * open; it does not follow an Error.
     */
    object Done : ToolStreamEvent()
    data class Error(val message: String) : ToolStreamEvent()
}

/** 一次完整的工具调用 */
data class ToolCallInfo(val id: String, val name: String, val arguments: String)

/**
 * AI 接口客户端：按 Key 的 [ApiFormat] 说 OpenAI 兼容（chat completions）、Anthropic（messages）
 * 或 Gemini（generateContent）的协议，请求 Key 的服务商地址或自定义地址与端点。
 */
class AiApiClient {
    private val gson = Gson()

    /** Lists the key's models; a key the provider refuses fails with the provider's message. */
    suspend fun testConnection(config: ApiKeyConfig): Result<List<AiModel>> = fetchModels(config)

    /**
     * Accepts either an OpenAI-style "data" array or a Gemini-style "models" array. Any failure,
     * including a refused key, becomes a failed Result.
     */
    suspend fun fetchModels(config: ApiKeyConfig): Result<List<AiModel>> = withContext(Dispatchers.IO) {
        runCatching {
            val json = open(config, modelsUrl(config), null).use { JsonParser.parseReader(it) }.asJsonObject
            val list = json.getAsJsonArray("data") ?: json.getAsJsonArray("models") ?: throw IOException("No models in the reply")
            list.map { it.asJsonObject }.map { m ->
                val id = (m.str("id") ?: m.str("name").orEmpty()).removePrefix("models/")
                AiModel(
                    id, m.str("display_name") ?: m.str("displayName") ?: id, config.provider,
                    contextLength = (m.str("context_length") ?: m.str("inputTokenLimit"))?.toIntOrNull() ?: 0,
                    inputPrice = m.getAsJsonObject("pricing")?.str("prompt")?.toDoubleOrNull() ?: 0.0
                )
            }
        }
    }

    /**
     * Sends no tools and drops tool events. full mirrors the latest accumulated text, so Done can
     * carry the whole reply.
     */
    fun chatStream(config: ApiKeyConfig, model: AiModel, messages: List<Map<String, String>>): Flow<StreamEvent> {
        val full = StringBuilder()
        return chatStreamWithTools(config, model, messages, emptyList()).mapNotNull { event ->
            when (event) {
                is ToolStreamEvent.Started -> StreamEvent.Started
                is ToolStreamEvent.ThinkingDelta -> StreamEvent.Thinking(event.delta)
                is ToolStreamEvent.TextDelta -> StreamEvent.Content(event.delta, event.accumulated.also { full.setLength(0); full.append(it) })
                is ToolStreamEvent.Done -> StreamEvent.Done(full.toString())
                is ToolStreamEvent.Error -> StreamEvent.Error(event.message)
                else -> null
            }
        }
    }

    /** [tools] are in OpenAI's form ({type: function, function: {name, description, parameters}}). */
    fun chatStreamWithTools(
        config: ApiKeyConfig,
        model: AiModel,
        messages: List<Map<String, String>>,
        tools: List<Map<String, Any>>
    ): Flow<ToolStreamEvent> = flow {
        // Started goes out before connecting, so collectors see it even when the request fails.
        emit(ToolStreamEvent.Started)
        // A new parser is made for each collection, because it holds the accumulated text and the
        // tool-call state.
        val parser = StreamParser(config.apiFormat)
        try {
            open(config, chatUrl(config, model.id, stream = true), chatBody(config.apiFormat, model.id, messages, tools)).use { reader ->
                while (!parser.finished) {
                    val line = reader.readLine() ?: break
                    // Only "data:" lines count; event names, comments and blank lines are skipped.
                    // Anthropic's event type is read from the JSON itself.
                    if (line.startsWith("data:")) parser.parse(line.removePrefix("data:").trim()).forEach { emit(it) }
                }
            }
            // Covers streams that end without a terminator. If finish already ran, it returns
            // nothing, so Done is never emitted twice.
            parser.finish().forEach { emit(it) }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so it is not turned into an Error event.
            throw e
        } catch (e: Exception) {
            // HTTP errors from open, bad JSON and stream errors all end the flow with this one
            // event; finish is skipped, so no Done follows.
            emit(ToolStreamEvent.Error(e.message ?: e.javaClass.simpleName))
        }
    }.flowOn(Dispatchers.IO)

    /** Returns the generated image as base64; Anthropic's format has no image output. */
    suspend fun generateAppIcon(
        context: Context,
        prompt: String,
        referenceImages: List<String>,
        apiKeyConfig: ApiKeyConfig,
        model: SavedModel
    ): Result<String> = withContext(Dispatchers.IO) {
        runCatching {
            val text = "App icon: $prompt. Square, simple, centered, no text."
            val modelId = model.model.id
            when (apiKeyConfig.apiFormat) {
                ApiFormat.OPENAI_COMPATIBLE -> {
                    // b64_json asks for base64 in the reply rather than a link.
                    val body = mapOf("model" to modelId, "prompt" to text, "n" to 1, "size" to "1024x1024", "response_format" to "b64_json")
                    val json = open(apiKeyConfig, "${openAiRoot(apiKeyConfig)}/images/generations", body).use { JsonParser.parseReader(it) }
                    json.asJsonObject.getAsJsonArray("data")[0].asJsonObject.str("b64_json") ?: throw IOException("No image in the reply")
                }
                ApiFormat.GOOGLE_GEMINI -> {
                    // Each reference is a content URI, read whole and inlined as base64. An
                    // unknown type is sent as image/png, and a URI that cannot be opened fails the
                    // Result.
                    val refs = referenceImages.map { ref ->
                        val uri = Uri.parse(ref)
                        val bytes = context.contentResolver.openInputStream(uri)!!.use { it.readBytes() }
                        mapOf("inline_data" to mapOf("mime_type" to (context.contentResolver.getType(uri) ?: "image/png"), "data" to Base64.getEncoder().encodeToString(bytes)))
                    }
                    val body = mapOf(
                        "contents" to listOf(mapOf("role" to "user", "parts" to listOf(mapOf("text" to text)) + refs)),
                        "generationConfig" to mapOf("responseModalities" to listOf("TEXT", "IMAGE"))
                    )
                    val json = open(apiKeyConfig, chatUrl(apiKeyConfig, modelId, stream = false), body).use { JsonParser.parseReader(it) }.asJsonObject
                    json.getAsJsonArray("candidates")?.get(0)?.asJsonObject?.getAsJsonObject("content")?.getAsJsonArray("parts")
                        ?.firstNotNullOfOrNull { (it.asJsonObject.getAsJsonObject("inlineData") ?: it.asJsonObject.getAsJsonObject("inline_data"))?.str("data") }
                        ?: throw IOException("No image in the reply")
                }
                // Anthropic keys always get a failed Result here.
                ApiFormat.ANTHROPIC -> throw IOException("${ApiFormat.ANTHROPIC.getDisplayName()}: no image generation")
            }
        }
    }

    private fun base(config: ApiKeyConfig) = (config.customBaseUrl ?: config.provider.baseUrl).trimEnd('/')

    private fun openAiRoot(config: ApiKeyConfig) = base(config).let { if (it.endsWith("/v1")) it else "$it/v1" }

    /** A custom endpoint is either a full URL or a path under the base URL. */
    private fun endpoint(config: ApiKeyConfig, custom: String?, default: String) = when {
        custom == null -> default
        custom.startsWith("http") -> custom
        else -> base(config) + "/" + custom.trimStart('/')
    }

    private fun modelsUrl(config: ApiKeyConfig) = endpoint(config, config.customModelsEndpoint, when (config.apiFormat) {
        // Gemini's model list lives under v1beta, not under the /v1 root.
        ApiFormat.GOOGLE_GEMINI -> "${base(config)}/v1beta/models"
        else -> "${openAiRoot(config)}/models"
    })

    private fun chatUrl(config: ApiKeyConfig, model: String, stream: Boolean) = endpoint(config, config.customChatEndpoint, when (config.apiFormat) {
        ApiFormat.OPENAI_COMPATIBLE -> "${openAiRoot(config)}/chat/completions"
        ApiFormat.ANTHROPIC -> "${openAiRoot(config)}/messages"
        // Gemini puts the model in the path. alt=sse makes the reply arrive as data lines for the
        // same read loop. A custom chat endpoint replaces all of this, including the model and the
        // stream choice.
        ApiFormat.GOOGLE_GEMINI -> "${base(config)}/v1beta/models/$model:" + if (stream) "streamGenerateContent?alt=sse" else "generateContent"
    })

    private fun chatBody(format: ApiFormat, model: String, messages: List<Map<String, String>>, tools: List<Map<String, Any>>): Map<String, Any> {
        // Keeps the inner function objects of OpenAI-form tools; entries without one are dropped.
        val functions = tools.mapNotNull { it["function"] as? Map<*, *> }
        // System messages are joined with a blank line for the formats that take them apart from
        // the chat.
        val system = messages.filter { it["role"] == "system" }.joinToString("\n\n") { it["content"].orEmpty() }
        val chat = messages.filter { it["role"] != "system" }
        return when (format) {
            ApiFormat.OPENAI_COMPATIBLE -> buildMap {
                // OpenAI gets the messages unchanged, including the system ones.
                put("model", model); put("messages", messages); put("stream", true)
                if (tools.isNotEmpty()) put("tools", tools)
            }
            ApiFormat.ANTHROPIC -> buildMap {
                // Anthropic requires max_tokens, so a fixed 8192 is sent.
                put("model", model); put("max_tokens", 8192); put("stream", true); put("messages", chat)
                if (system.isNotEmpty()) put("system", system)
                if (functions.isNotEmpty()) put("tools", functions.map {
                    // Reshapes each function: parameters becomes input_schema, which defaults to
                    // an object schema, and a missing description becomes "".
                    mapOf("name" to it["name"], "description" to (it["description"] ?: ""), "input_schema" to (it["parameters"] ?: mapOf("type" to "object")))
                })
            }
            ApiFormat.GOOGLE_GEMINI -> buildMap {
                // Assistant becomes "model" and every other role becomes "user", each as one text
                // part. The body has no model or stream field because the URL carries both.
                put("contents", chat.map { m ->
                    mapOf("role" to if (m["role"] == "assistant") "model" else "user", "parts" to listOf(mapOf("text" to m["content"].orEmpty())))
                })
                if (system.isNotEmpty()) put("systemInstruction", mapOf("parts" to listOf(mapOf("text" to system))))
                // Gemini takes the OpenAI function objects as they are, under
                // functionDeclarations.
                if (functions.isNotEmpty()) put("tools", listOf(mapOf("functionDeclarations" to functions)))
            }
        }
    }

    /** Sends the request (GET without a body) and returns the reply's reader; a non-2xx reply throws with the provider's message. */
    private fun open(config: ApiKeyConfig, url: String, body: Any?): java.io.BufferedReader {
        val conn = URL(url).openConnection() as HttpURLConnection
        conn.connectTimeout = 15_000
        // The read timeout limits each wait for data, so a long stream lasts as long as data keeps
        // arriving.
        conn.readTimeout = 120_000
        when (config.apiFormat) {
            ApiFormat.OPENAI_COMPATIBLE -> conn.setRequestProperty("Authorization", "Bearer ${config.apiKey}")
            ApiFormat.ANTHROPIC -> {
                conn.setRequestProperty("x-api-key", config.apiKey)
                conn.setRequestProperty("anthropic-version", "2023-06-01")
            }
            ApiFormat.GOOGLE_GEMINI -> conn.setRequestProperty("x-goog-api-key", config.apiKey)
        }
        // Without a body the request stays a GET.
        if (body != null) {
            conn.requestMethod = "POST"
            conn.doOutput = true
            conn.setRequestProperty("Content-Type", "application/json")
            conn.outputStream.use { it.write(gson.toJson(body).toByteArray()) }
        }
        // Reading the code sends the request and waits for the reply headers.
        val code = conn.responseCode
        if (code !in 200..299) {
            // errorStream can be null; the text is then empty.
            val text = conn.errorStream?.bufferedReader()?.use { it.readText() }.orEmpty()
            // Takes error.message, or a top-level message, or else the first 200 characters of the
            // raw reply.
            val message = runCatching { JsonParser.parseString(text).asJsonObject.let { it.getAsJsonObject("error")?.str("message") ?: it.str("message") } }.getOrNull()
            conn.disconnect()
            throw IOException("HTTP $code: ${message ?: text.take(200)}")
        }
        // On success the caller owns the reader and closes the stream with use.
        return conn.inputStream.bufferedReader()
    }

    /** Turns the SSE data lines of one format into events; tool calls complete when their block or the stream ends. */
    private class StreamParser(private val format: ApiFormat) {
        /**
         * complete stops finish from emitting a second ToolCallComplete for a call that already
         * ended.
         */
        private class Call(val id: String, val name: String, val args: StringBuilder = StringBuilder(), var complete: Boolean = false)

        private val text = StringBuilder()
        private val thinking = StringBuilder()
        /**
         * Keyed by the stream's index: OpenAI's tool_calls index, Anthropic's content block index,
         * or a running count for Gemini. Insertion order keeps finish's completions in start
         * order.
         */
        private val calls = linkedMapOf<Int, Call>()
        var finished = false
            private set

        fun parse(data: String): List<ToolStreamEvent> {
            // "[DONE]" is OpenAI's terminator and ends parsing.
            if (data == "[DONE]") return finish()
            // Data that is not a JSON object throws, and the stream ends with an Error event.
            val json = JsonParser.parseString(data).asJsonObject
            val out = mutableListOf<ToolStreamEvent>()
            when (format) {
                ApiFormat.OPENAI_COMPATIBLE -> {
                    json.getAsJsonObject("error")?.let { throw IOException(it.str("message")) }
                    // A chunk without a first choice's delta yields no events.
                    val delta = json.getAsJsonArray("choices")?.firstOrNull()?.asJsonObject?.getAsJsonObject("delta") ?: return out
                    delta.str("reasoning_content")?.let { out += thinking(it) }
                    delta.str("content")?.let { out += text(it) }
                    delta.getAsJsonArray("tool_calls")?.forEach { element ->
                        val tc = element.asJsonObject
                        // An entry with no index takes calls.size; with two calls known that is 2,
                        // which opens a new call.
                        val index = tc.get("index")?.asInt ?: calls.size
                        val fn = tc.getAsJsonObject("function")
                        // Only the first entry for an index starts a call; a missing id becomes
                        // "call_<index>". Later entries only add arguments.
                        if (index !in calls) out += start(index, tc.str("id") ?: "call_$index", fn?.str("name").orEmpty())
                        fn?.str("arguments")?.let { out += args(index, it) }
                    }
                }
                ApiFormat.ANTHROPIC -> when (json.str("type")) {
                    "content_block_start" -> json.getAsJsonObject("content_block").takeIf { it.str("type") == "tool_use" }?.let {
                        out += start(json.get("index").asInt, it.str("id").orEmpty(), it.str("name").orEmpty())
                    }
                    "content_block_delta" -> json.getAsJsonObject("delta").let { d ->
                        when (d.str("type")) {
                            "text_delta" -> out += text(d.str("text").orEmpty())
                            "thinking_delta" -> out += thinking(d.str("thinking").orEmpty())
                            "input_json_delta" -> out += args(json.get("index").asInt, d.str("partial_json").orEmpty())
                        }
                    }
                    "content_block_stop" -> calls[json.get("index").asInt]?.let { out += complete(it) }
                    "message_stop" -> out += finish()
                    "error" -> throw IOException(json.getAsJsonObject("error")?.str("message"))
                }
                ApiFormat.GOOGLE_GEMINI -> {
                    json.getAsJsonObject("error")?.let { throw IOException(it.str("message")) }
                    json.getAsJsonArray("candidates")?.firstOrNull()?.asJsonObject?.getAsJsonObject("content")
                        ?.getAsJsonArray("parts")?.forEach { element ->
                            val part = element.asJsonObject
                            val call = part.getAsJsonObject("functionCall")
                            when {
                                call != null -> {
                                    // Gemini sends each function call whole in one part, so start,
                                    // arguments and completion are emitted together under a fresh
                                    // running index.
                                    val index = calls.size
                                    out += start(index, call.str("id") ?: "call_$index", call.str("name").orEmpty())
                                    // The args object is written back as JSON text; if it is
                                    // missing, "{}" is used.
                                    out += args(index, (call.get("args") ?: JsonObject()).toString())
                                    out += complete(calls.getValue(index))
                                }
                                // The thought flag marks a part's text as thinking.
                                part.get("thought")?.asBoolean == true -> out += thinking(part.str("text").orEmpty())
                                else -> part.str("text")?.let { out += text(it) }
                            }
                        }
                }
            }
            return out
        }

        fun finish(): List<ToolStreamEvent> {
            if (finished) return emptyList()
            finished = true
            // Calls still open are completed first, then Done. OpenAI calls never get a block
            // stop, so they all complete here at [DONE].
            return calls.values.filter { !it.complete }.map { complete(it) } + ToolStreamEvent.Done
        }

        private fun text(delta: String) = ToolStreamEvent.TextDelta(delta, text.append(delta).toString())
        private fun thinking(delta: String) = ToolStreamEvent.ThinkingDelta(delta, thinking.append(delta).toString())
        private fun start(index: Int, id: String, name: String) =
            Call(id, name).also { calls[index] = it }.let { ToolStreamEvent.ToolCallStart(id, name) }
        private fun args(index: Int, delta: String) =
            calls.getValue(index).let { ToolStreamEvent.ToolArgumentsDelta(it.id, delta, it.args.append(delta).toString()) }
        private fun complete(call: Call): ToolStreamEvent {
            call.complete = true
            return ToolStreamEvent.ToolCallComplete(call.id, call.name, call.args.toString().ifEmpty { "{}" })
        }
    }
}

/**
 * Objects, arrays and JSON null give null; numbers and booleans come back as their text.
 */
private fun JsonObject.str(name: String): String? = get(name)?.takeIf { it.isJsonPrimitive }?.asString
