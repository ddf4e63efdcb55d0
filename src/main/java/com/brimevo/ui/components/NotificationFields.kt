/*
 * Draws two single-line text fields bound to the captured config's notificationTitle and
 * notificationContent. Each keystroke sends a new config copy up through onConfigChange. The
 * fields show only the config they were built with, so the caller must keep that copy and
 * recompose with a new instance, or typing appears to do nothing.
 */
package com.brimevo.ui.components

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.brimevo.core.i18n.Strings
import com.brimevo.data.model.BackgroundRunExportConfig

internal class NotificationFields(
    private val config: BackgroundRunExportConfig,
    private val onConfigChange: (BackgroundRunExportConfig) -> Unit
) {
    @Composable
    operator fun invoke(animatedVisibilityScope: AnimatedVisibilityScope) {
        Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
            OutlinedTextField(
                value = config.notificationTitle,
                onValueChange = { onConfigChange(config.copy(notificationTitle = it)) },
                label = { Text(Strings.keepAliveNotifTitle) },
                placeholder = { Text(Strings.keepAliveNotifTitleHint) },
                singleLine = true,
                modifier = Modifier.fillMaxWidth()
            )
            OutlinedTextField(
                value = config.notificationContent,
                onValueChange = { onConfigChange(config.copy(notificationContent = it)) },
                label = { Text(Strings.keepAliveNotifContent) },
                placeholder = { Text(Strings.keepAliveNotifContentHint) },
                singleLine = true,
                modifier = Modifier.fillMaxWidth()
            )
        }
    }
}
