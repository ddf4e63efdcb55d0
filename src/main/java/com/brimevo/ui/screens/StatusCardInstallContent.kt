/*
 * Renders the install section of a status card as a composable callable object: a full-width
 * button that forwards clicks to the injected onInstall callback, followed by a small hint text.
 */
package com.brimevo.ui.screens

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.brimevo.core.i18n.Strings

/**
 * 安装卡片内容（按钮和提示）
 */
internal class StatusCardInstallContent(private val onInstall: () -> Unit) {
    @Composable
    operator fun invoke(scope: AnimatedVisibilityScope) {
        // The 16dp top padding separates this block from the card content above it, and children
        // stack from the top, aligned to the start edge.
        Column(
            modifier = Modifier.padding(top = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The button does no work itself; every click is delegated to the onInstall lambda
            // supplied at construction.
            Button(
                onClick = onInstall,
                modifier = Modifier.fillMaxWidth(),
                content = { Text(Strings.installAlpineEnvironment) }
            )
            Spacer(modifier = Modifier.height(8.dp))
            // Using onSurfaceVariant with bodySmall keeps the hint visually secondary to the
            // install button.
            Text(
                text = Strings.optionalEsbuildHint,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall
            )
        }
    }
}
