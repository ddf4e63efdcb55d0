package com.brimevo.data.model

/** Settings of a local HTML app; htmlFiles are the copies in HTML storage. */
data class HtmlConfig(
    val entryFile: String = "index.html",
    val htmlFiles: List<HtmlFile> = emptyList(),
    val enableJavaScript: Boolean = true,
    val enableLocalStorage: Boolean = true,
    val landscapeMode: Boolean = false
)

/**
 * type defaults to OTHER, the bucket for anything that is not HTML, CSS or JS.
 */
data class HtmlFile(val name: String = "", val path: String = "", val type: HtmlFileType = HtmlFileType.OTHER)

enum class HtmlFileType { HTML, CSS, JS, OTHER }
