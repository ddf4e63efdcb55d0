/*
 * Sorts modules into three categories, each with an emoji icon, which is also a generated module's
 * fallback icon, and a display name from Strings.
 */
package com.brimevo.core.extension

import com.brimevo.core.i18n.Strings

/** 扩展模块的分类 */
enum class ModuleCategory(val icon: String) {
    CONTENT_FILTER("🛡️"),
    FUNCTION_ENHANCE("⚡"),
    STYLE_MODIFIER("🎨");

    val displayName: String
        get() = when (this) {
            CONTENT_FILTER -> Strings.categoryContentFilter
            FUNCTION_ENHANCE -> Strings.categoryFunctionEnhance
            STYLE_MODIFIER -> Strings.categoryStyleModifier
        }
}
