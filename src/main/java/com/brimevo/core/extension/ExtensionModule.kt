package com.brimevo.core.extension

import java.util.UUID

/** 扩展模块；每个字段都有默认值，Gson 读取旧数据时缺少的字段取默认值 */
data class ExtensionModule(
    val id: String = UUID.randomUUID().toString(),
    val name: String = "",
    val tags: List<String> = emptyList()
)
