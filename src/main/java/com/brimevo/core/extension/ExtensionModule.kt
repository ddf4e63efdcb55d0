package com.brimevo.core.extension

import com.brimevo.core.i18n.Strings
import java.util.UUID

/** 扩展模块；每个字段都有默认值，Gson 读取旧数据时缺少的字段取默认值 */
data class ExtensionModule(
    val id: String = UUID.randomUUID().toString(),
    val name: String = "",
    val tags: List<String> = emptyList(),
    val description: String = "",
    val icon: String = "🧩",
    val category: ModuleCategory = ModuleCategory.FUNCTION_ENHANCE,
    val versionName: String = "1.0.0",
    val author: String = "",
    /** JavaScript run in the page; the values of [configItems] are in the constant `__MODULE_CONFIG__`. */
    val code: String = "",
    /** CSS added to the page as a style element. */
    val cssCode: String = "",
    val runAt: ModuleRunTime = ModuleRunTime.DOCUMENT_END,
    /** Pages the module runs on; none means every page. An exclude rule that matches keeps it off the page. */
    val urlMatches: List<UrlMatchRule> = emptyList(),
    val permissions: List<ModulePermission> = emptyList(),
    val configItems: List<ModuleConfigItem> = emptyList(),
    val uiConfig: ModuleUiConfig = ModuleUiConfig()
) {
    /** Whether the module runs on [url]: no include rule, or one that matches, and no exclude rule that matches. */
    fun matchesUrl(url: String): Boolean {
        // Exclude rules are checked first, so a URL that matches both an include rule and an
        // exclude rule is left out.
        val (excludes, includes) = urlMatches.partition { it.isExclude }
        if (excludes.any { it.matches(url) }) return false
        // A module that has only exclude rules runs on every other page.
        return includes.isEmpty() || includes.any { it.matches(url) }
    }

    /** The page code of the module: its CSS as a style element, then its JavaScript with its config values. */
    fun injectionScript(): String = buildString {
        append("/* module: ").append(name.replace("*/", "")).append(" (").append(id).append(") */\n(function(){\n")
        if (cssCode.isNotBlank()) {
            append("var s=document.createElement('style');s.setAttribute('data-module','").append(id).append("');")
            // At DOCUMENT_START, document.head can still be null, so the style falls back to the
            // root element.
            append("s.textContent=").append(jsString(cssCode)).append(";(document.head||document.documentElement).appendChild(s);\n")
        }
        if (code.isNotBlank()) {
            // Keys and defaults are written as JSON string literals, so values always reach the
            // page as strings. For example, key `size` with default `12` gives {"size":"12"}. If
            // two items share a key, the later one wins in the object literal.
            val config = configItems.joinToString(",", "{", "}") { jsString(it.key) + ":" + jsString(it.defaultValue) }
            // An error thrown by the module's code is caught and logged here, and by then any CSS
            // is already added. A module with blank code gets neither the config nor the try
            // block, so a CSS-only module still applies.
            append("var __MODULE_CONFIG__=").append(config).append(";\ntry{\n").append(code)
            // Single quotes are removed from the name so that it cannot end the quoted log label.
            append("\n}catch(e){console.error('[module ").append(name.replace("'", "")).append("]',e);}\n")
        }
        append("})();")
    }

    /**
     * Gson escapes quotes, backslashes and line breaks, so the result is a quoted literal that
     * JavaScript reads back as the same text.
     */
    private fun jsString(value: String) = com.google.gson.Gson().toJson(value)
}

/** One URL rule of a module: a wildcard pattern (`*` for any text) or a regular expression. */
data class UrlMatchRule(
    val pattern: String = "",
    val isRegex: Boolean = false,
    val isExclude: Boolean = false
) {
    /**
     * An invalid regular expression throws when it is compiled, and that counts as no match.
     */
    fun matches(url: String): Boolean = runCatching {
        val regex = if (isRegex) Regex(pattern) else Regex(pattern.split('*').joinToString(".*") { Regex.escape(it) })
        // A wildcard must match the whole URL, while a regular expression only has to match part
        // of it. So an empty regex matches every URL, and an empty wildcard matches only an empty
        // one.
        if (isRegex) regex.containsMatchIn(url) else regex.matches(url)
    }.getOrDefault(false)
}

/** When a module's code runs in the page. */
enum class ModuleRunTime {
    DOCUMENT_START,
    DOCUMENT_END,
    DOCUMENT_IDLE;

    val displayName: String
        get() = when (this) {
            DOCUMENT_START -> Strings.runAtDocumentStart
            DOCUMENT_END -> Strings.runAtDocumentEnd
            DOCUMENT_IDLE -> Strings.runAtDocumentIdle
        }
}

/** What a module says it uses, shown to the user in the editor and on its card. */
enum class ModulePermission {
    DOM_ACCESS,
    STORAGE,
    NETWORK,
    CLIPBOARD;

    val displayName: String
        get() = when (this) {
            DOM_ACCESS -> Strings.modulePermissionDom
            STORAGE -> Strings.modulePermissionStorage
            NETWORK -> Strings.modulePermissionNetwork
            CLIPBOARD -> Strings.modulePermissionClipboard
        }
}

/** A setting of a module that its code reads from `__MODULE_CONFIG__[key]`. */
data class ModuleConfigItem(
    val key: String = "",
    val name: String = "",
    val defaultValue: String = ""
)

/** How a module shows itself on the page. */
data class ModuleUiConfig(val type: ModuleUiType = ModuleUiType.NONE)

enum class ModuleUiType {
    NONE,
    FLOATING_BUTTON,
    TOOLBAR;

    val displayName: String
        get() = when (this) {
            NONE -> Strings.moduleUiNone
            FLOATING_BUTTON -> Strings.moduleUiFloatingButton
            TOOLBAR -> Strings.moduleUiToolbar
        }
}
