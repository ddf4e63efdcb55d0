package com.brimevo.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Divider
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.brimevo.core.i18n.Strings
import com.brimevo.data.model.AiFeature
import com.brimevo.data.model.ModelCapability
import com.brimevo.data.model.SavedModel

/**
 * 编辑模型别名与能力的对话框正文（多能力 + 每个能力可独立选择功能场景）
 */
class EditModelDialogContent(
    private val model: SavedModel,
    private val alias: MutableState<String>,
    private val selectedCapabilities: MutableState<Set<ModelCapability>>,
    private val featureMappings: MutableState<Map<ModelCapability, Set<AiFeature>>>,
    private val expandedCapability: MutableState<ModelCapability?>,
    private val onDismiss: () -> Unit,
    private val onConfirm: (SavedModel) -> Unit
) : @Composable (() -> Unit) {
    @OptIn(ExperimentalLayoutApi::class)
    @Composable
    override fun invoke() {
        // The scrollable middle column takes leftover height without forcing it, so the header and
        // buttons stay visible while long content scrolls.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(24.dp)
        ) {
            Text(
                text = Strings.editModel,
                style = MaterialTheme.typography.headlineSmall
            )

            Spacer(modifier = Modifier.height(8.dp))
            Text(
                text = "${model.model.provider.displayName} / ${model.model.id}",
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )

            Spacer(modifier = Modifier.height(16.dp))

            // 可滚动的编辑区域
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f, fill = false)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                // 别名输入
                OutlinedTextField(
                    value = alias.value,
                    onValueChange = { alias.value = it },
                    label = { Text(Strings.modelAliasOptional) },
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth()
                )

                // 能力标签选择
                Text(
                    text = Strings.capabilityTags,
                    style = MaterialTheme.typography.labelMedium
                )

                FlowRow(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // Chips are listed in ModelCapability declaration order, independent of
                    // selection order.
                    ModelCapability.entries.forEach { cap ->
                        val isSelected = cap in selectedCapabilities.value
                        FilterChip(
                            selected = isSelected,
                            onClick = {
                                selectedCapabilities.value = if (isSelected) {
                                    // A new set is assigned rather than mutating in place, so the
                                    // state sees a changed value and recomposes.
                                    selectedCapabilities.value - cap
                                } else {
                                    selectedCapabilities.value + cap
                                }
                            },
                            label = { Text(cap.displayName) },
                            leadingIcon = { Text(cap.getIcon(), fontSize = 14.sp) }
                        )
                    }
                }

                // Mappings of deselected capabilities stay in featureMappings; they are hidden
                // here and ignored on save, and reappear if the capability is selected again.
                if (selectedCapabilities.value.isNotEmpty()) {
                    Divider()

                    Text(
                        text = Strings.featureSceneConfig,
                        style = MaterialTheme.typography.labelMedium
                    )
                    Text(
                        text = Strings.selectFeaturesForCapability,
                        style = MaterialTheme.typography.bodySmall,
                        color = MaterialTheme.colorScheme.onSurfaceVariant
                    )

                    // Cards follow the selected set's iteration order. A capability with no entry
                    // in featureMappings shows the features whose defaultCapabilities contain it,
                    // so untouched capabilities start pre-filled.
                    selectedCapabilities.value.forEach { cap ->
                        val currentFeatures = featureMappings.value[cap]
                            ?: AiFeature.entries.filter { cap in it.defaultCapabilities }.toSet()
                        CapabilityFeatureCard(
                            capability = cap,
                            selectedFeatures = currentFeatures,
                            isExpanded = expandedCapability.value == cap,
                            onToggleExpand = {
                                expandedCapability.value = if (expandedCapability.value == cap) null else cap
                            },
                            onFeatureToggle = { feature ->
                                val current = featureMappings.value[cap]
                                    ?: AiFeature.entries.filter { cap in it.defaultCapabilities }.toSet()
                                val updated = if (feature in current) current - feature else current + feature
                                featureMappings.value = featureMappings.value + (cap to updated)
                            }
                        )
                    }
                }
            }

            Spacer(modifier = Modifier.height(16.dp))

            // 按钮
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.End
            ) {
                TextButton(onClick = onDismiss) {
                    Text(Strings.cancel)
                }
                Spacer(modifier = Modifier.width(8.dp))
                // The alias, the capabilities and each selected capability's features are saved.
                Button(
                    onClick = SavedModelConfirmAction(onConfirm, model, alias, selectedCapabilities, featureMappings)
                ) {
                    Text(Strings.save)
                }
            }
        }
    }
}
