package com.brimevo.ui.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.brimevo.core.i18n.Strings
import com.brimevo.data.model.BackgroundRunExportConfig
import com.brimevo.ui.screens.ConfigSwitch

/** The background-run settings of an exported app: keep alive, and the notification shown while it runs. */
@Composable
fun BackgroundRunConfigCard(config: BackgroundRunExportConfig, onConfigChange: (BackgroundRunExportConfig) -> Unit) {
    Card(modifier = Modifier.fillMaxWidth()) {
        Column(modifier = Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            ConfigSwitch(Strings.keepAlive, config.keepAlive, KeepAliveChange(onConfigChange, config))
            ConfigSwitch(Strings.keepAliveShowNotification, config.showNotification, ShowNotificationChange(onConfigChange, config))
            AnimatedVisibility(visible = config.showNotification) { NotificationFields(config, onConfigChange)(this) }
        }
    }
}

