/*
 * Renders a code block's language as a short white label, uppercased and cut to at most three
 * characters, for placing on a colored background supplied by the caller.
 */
package com.brimevo.ui.components.htmlcoding

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.layout.padding
import com.brimevo.core.ai.htmlcoding.CodeBlock

/**
 * 语言标签
 * 显示语言缩写标签
 */
internal class LanguageLabel(
    private val block: CodeBlock
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // For example "kotlin" becomes "KOT" and "js" stays "JS"; an empty language gives an empty
        // label.
        val text = block.language.uppercase().take(3)
        Text(
            text = text,
            style = MaterialTheme.typography.labelSmall,
            color = Color.White,
            modifier = Modifier.padding(horizontal = 4.dp, vertical = 1.dp),
            fontSize = 9.sp
        )
    }
}
