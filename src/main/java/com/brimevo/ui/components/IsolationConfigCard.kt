/*
 * Edits an IsolationConfig owned by the caller. Nothing here stores the config: every change goes
 * out through onConfigChange and comes back as the config parameter. The card keeps only two
 * pieces of view state, whether its body is expanded and whether the advanced switches are shown.
 * The header switch turns isolation on or off, the chips pick one of three presets, and each
 * advanced switch builds its change from the config of the current composition.
 */
package com.brimevo.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.brimevo.core.i18n.Strings
import com.brimevo.core.isolation.IsolationConfig
import com.brimevo.ui.screens.ConfigSwitch

/** Isolation of the app: on or off, a preset, and in the advanced section each flag on its own. */
@Composable
fun IsolationConfigCard(config: IsolationConfig, onConfigChange: (IsolationConfig) -> Unit) {
    val expanded = remember { mutableStateOf(false) }
    val showAdvanced = remember { mutableStateOf(false) }
    // Any config not equal to DISABLED counts as on, including one edited by hand in the advanced
    // section.
    val isolated = config != IsolationConfig.DISABLED
    Card(modifier = Modifier.fillMaxWidth()) {
        Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // A tap anywhere in the header toggles expanded, while the Switch handles its own
            // taps.
            Row(
                modifier = Modifier.fillMaxWidth().clickable(onClick = ExpandToggleAction(expanded)),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(Strings.isolation, style = MaterialTheme.typography.titleMedium, modifier = Modifier.weight(1f))
                ExpandIndicatorIcon(expanded)
                Switch(checked = isolated, onCheckedChange = IsolationConfigToggle(onConfigChange))
            }
            // When collapsed or switched off, the card stops after the header. expanded keeps its
            // value, so turning isolation back on shows the body again if it was open.
            if (!expanded.value || !isolated) return@Column
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // A chip is selected only when config equals that preset exactly, so after an
                // advanced edit no chip may be selected.
                FilterChip(config == IsolationConfig.BASIC, BasicConfigSelector(onConfigChange), { Text(Strings.isolationBasic) })
                FilterChip(config == IsolationConfig.STANDARD, StandardConfigSelector(onConfigChange), { Text(Strings.isolationStandard) })
                FilterChip(config == IsolationConfig.MAXIMUM, MaximumConfigSelector(onConfigChange), { Text(Strings.isolationMaximum) })
            }
            TextButton(onClick = AdvancedToggleAction(showAdvanced)) { AdvancedToggleLabel(showAdvanced) }
            if (showAdvanced.value) {
                // Each handler gets the config of this composition, so each change is built on the
                // values shown right now.
                ConfigSwitch(Strings.isolationDataPath, config.dataPathIsolation, DataPathIsolationChange(onConfigChange, config))
                ConfigSwitch(Strings.isolationFingerprint, config.enableFingerprintRandomization, FingerprintRandomizationChange(onConfigChange, config))
                // The CPU/memory and GPU switches appear only while fingerprint randomization is
                // on.
                if (config.enableFingerprintRandomization) {
                    ConfigSwitch(Strings.isolationCpuMemory, config.fingerprintConfig.randomizeCpuMemory, RandomizeCpuMemoryChange(onConfigChange, config))
                    ConfigSwitch(Strings.isolationGpu, config.fingerprintConfig.masqueradeGpu, MasqueradeGpuChange(onConfigChange, config))
                }
                ConfigSwitch(Strings.isolationAppSpoof, config.enableAppSpoof, AppSpoofChange(onConfigChange, config))
                ConfigSwitch(Strings.isolationDrmPrivacy, config.drmPrivacyEnabled, DrmPrivacyChange(onConfigChange, config))
            }
        }
    }
}
