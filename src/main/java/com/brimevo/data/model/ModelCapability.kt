/*
 * Defines the capabilities a model can have, each with an emoji icon and a name looked up in
 * Strings. It also defines the app's AI features, each naming the capabilities whose models serve
 * it by default. Feature and capability names are getters, so they are fetched from Strings on
 * each read.
 */
package com.brimevo.data.model

import com.brimevo.core.i18n.Strings

/** 模型能力 */
enum class ModelCapability(private val icon: String) {
    /**
     * The icon is private to the constant and is read through getIcon.
     */
    TEXT("📝"),
    VISION("👁"),
    IMAGE_GENERATION("🎨"),
    AUDIO("🎵");

    val displayName: String
        get() = when (this) {
            TEXT -> Strings.capabilityText
            VISION -> Strings.capabilityVision
            IMAGE_GENERATION -> Strings.capabilityImageGeneration
            AUDIO -> Strings.capabilityAudio
        }

    fun getIcon(): String = icon
}

/** 使用 AI 模型的功能；defaultCapabilities 是默认为它提供模型的能力 */
enum class AiFeature(val defaultCapabilities: List<ModelCapability>) {
    /**
     * Each of the five features lists exactly one default capability.
     */
    HTML_CODING(listOf(ModelCapability.TEXT)),
    /**
     * Image work inside HTML coding is served by image-generation models, not text ones.
     */
    HTML_CODING_IMAGE(listOf(ModelCapability.IMAGE_GENERATION)),
    MODULE_DEVELOPMENT(listOf(ModelCapability.TEXT)),
    ICON_GENERATION(listOf(ModelCapability.IMAGE_GENERATION)),
    /**
     * Lyrics generation is matched to audio-capable models.
     */
    LRC_GENERATION(listOf(ModelCapability.AUDIO));

    val displayName: String
        get() = when (this) {
            HTML_CODING -> Strings.htmlCoding
            HTML_CODING_IMAGE -> Strings.featureHtmlCodingImage
            MODULE_DEVELOPMENT -> Strings.featureModuleDevelopment
            ICON_GENERATION -> Strings.featureIconGeneration
            LRC_GENERATION -> Strings.aiGenerateLyrics
        }
}
