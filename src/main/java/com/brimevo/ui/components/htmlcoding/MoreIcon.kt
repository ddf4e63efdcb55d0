/*
 * Draws an 18dp vertical-dots icon as a parameterless composable lambda, with the content
 * description "More".
 */
package com.brimevo.ui.components.htmlcoding

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.MoreVert
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class MoreIcon(
    private val colors: CodeBlockColors
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Icon(
            imageVector = Icons.Outlined.MoreVert,
            contentDescription = "More",
            modifier = Modifier.size(18.dp),
            tint = colors.text.copy(alpha = 0.7f)
        )
    }
}
