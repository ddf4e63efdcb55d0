/*
 * Copies the current code block's content to the clipboard and then passes the same text to
 * onCopy.
 */
package com.brimevo.ui.components.htmlcoding

import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString
import com.brimevo.core.ai.htmlcoding.CodeBlock

internal class CopyCodeBlockAction(
    private val currentBlock: CodeBlock?,
    private val clipboardManager: ClipboardManager,
    private val onCopy: (String) -> Unit
) : () -> Unit {
    override fun invoke() {
        // With no current block, neither the clipboard nor onCopy is touched.
        currentBlock?.let { block ->
            clipboardManager.setText(AnnotatedString(block.content))
            onCopy(block.content)
        }
    }
}
