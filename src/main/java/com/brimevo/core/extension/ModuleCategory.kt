package com.brimevo.core.extension

/** 扩展模块的分类 */
enum class ModuleCategory {
    CONTENT_FILTER,
    FUNCTION_ENHANCE,
    STYLE_MODIFIER
}
