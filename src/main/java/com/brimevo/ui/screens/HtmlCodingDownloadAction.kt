/*
 * Adapts downloadCode into a callback taking a code block, with the coroutine scope and context it
 * needs captured up front.
 */
package com.brimevo.ui.screens

import android.content.Context

import com.brimevo.core.ai.htmlcoding.CodeBlock

import kotlinx.coroutines.CoroutineScope

internal class HtmlCodingDownloadAction(
    private val scope: CoroutineScope,
    private val context: Context
) : (CodeBlock) -> Unit {
    override fun invoke(codeBlock: CodeBlock) {
        downloadCode(scope, context, codeBlock)
    }
}
