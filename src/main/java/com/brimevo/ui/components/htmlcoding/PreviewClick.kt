/*
 * Click handler that passes the current code block to onPreview, doing nothing when the block is
 * null.
 */
package com.brimevo.ui.components.htmlcoding

import com.brimevo.core.ai.htmlcoding.CodeBlock

/**
 * 预览按钮点击动作
 */
internal class PreviewClick(
    private val currentBlock: CodeBlock?,
    private val onPreview: (CodeBlock) -> Unit
) : () -> Unit {
    override fun invoke() {
        currentBlock?.let { onPreview(it) }
    }
}
