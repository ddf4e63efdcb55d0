package com.brimevo.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.brimevo.core.i18n.Strings
import com.brimevo.data.model.BgmPlayMode
import com.brimevo.ui.components.BgmSelectorDialog
import com.brimevo.ui.viewmodel.EditState
import com.brimevo.ui.viewmodel.MainViewModel

/** The edit screen's background music: the switch and, while it is on, the chosen tracks and the selector. */
@Composable
internal fun BgmSettingsCard(viewModel: MainViewModel, editState: EditState) {
    val showSelector = remember { mutableStateOf(false) }
    val config = editState.bgmConfig
    Card(modifier = Modifier.fillMaxWidth()) {
        Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            ConfigSwitch(Strings.backgroundMusic, editState.bgmEnabled, BgmEnabledChanged(viewModel))
            if (editState.bgmEnabled) {
                if (config.playlist.isEmpty()) Text(Strings.bgmNoTracks, style = MaterialTheme.typography.bodySmall)
                config.playlist.sortedBy { it.sortOrder }.forEachIndexed { i, bgm ->
                    Text("${i + 1}. ${bgm.name}" + if (bgm.lrcData != null) " ♪" else "", style = MaterialTheme.typography.bodyMedium)
                }
                Text(
                    (if (config.playMode == BgmPlayMode.LOOP) Strings.loopPlay else Strings.galleryPlayModeSequential) + " · " +
                        Strings.bgmVolume.replace("%d", "${(config.volume * 100).toInt()}"),
                    style = MaterialTheme.typography.bodySmall,
                )
                OutlinedButton(onClick = { showSelector.value = true }) { Text(Strings.chooseBgm) }
            }
        }
    }
    if (showSelector.value) {
        BgmSelectorDialog(config, onDismiss = { showSelector.value = false }) {
            BgmConfigChanged(viewModel)(it)
            showSelector.value = false
        }
    }
}
