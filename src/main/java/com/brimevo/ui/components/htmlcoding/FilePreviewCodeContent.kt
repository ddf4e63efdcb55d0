/*
 * Shows file text that is already loaded as code, taking the highlighting language from the file's
 * extension and the styling from the given colors.
 */
package com.brimevo.ui.components.htmlcoding

import androidx.compose.runtime.Composable

import com.brimevo.core.ai.htmlcoding.ProjectFileInfo

/**
 * [FilePreviewCodeContent] — 代码内容
 */
@Suppress("ClassName")
internal class FilePreviewCodeContent(private val content: String, private val file: ProjectFileInfo, private val colors: CodeBlockColors) {
    @Composable
    operator fun invoke() {
        CodeContentView(
            code = content,
            language = file.extension,
            colors = colors
        )
    }
}
