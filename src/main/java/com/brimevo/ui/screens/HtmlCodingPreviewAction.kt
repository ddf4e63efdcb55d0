/*
 * Adapts previewHtml into a callback taking a code block; unlike the download callback it also
 * captures storage, which previewHtml receives with scope and context.
 */
package com.brimevo.ui.screens

import android.content.Context

import com.brimevo.core.ai.htmlcoding.CodeBlock
import com.brimevo.core.ai.htmlcoding.HtmlCodingStorage

import kotlinx.coroutines.CoroutineScope

internal class HtmlCodingPreviewAction(
    private val scope: CoroutineScope,
    private val storage: HtmlCodingStorage,
    private val context: Context
) : (CodeBlock) -> Unit {
    override fun invoke(codeBlock: CodeBlock) {
        previewHtml(scope, storage, context, codeBlock)
    }
}
