/*
 * Renders the body of the extension module card: a hint, a preset quick-select row, chips for
 * quick toggling, the list of selected modules with save and clear actions, and a row of action
 * buttons. Selection is owned by the caller: each change goes out through onModuleIdsChange as a
 * whole new id set and nothing is mutated here. Dialogs are opened only by setting the passed
 * MutableState flags to true, and closing them is left to whoever observes those flags. The
 * selectedModules list drives the displayed rows and count, while the selectedModuleIds set drives
 * toggling and the test button, so the caller should keep both in step.
 */
package com.brimevo.ui.components

import android.content.Context
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Bookmark
import androidx.compose.material.icons.filled.Extension
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Save
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.brimevo.core.extension.ExtensionModule
import com.brimevo.core.extension.ModulePresetManager
import com.brimevo.core.i18n.Strings

// 扩展模块卡片内容
@Composable
internal fun ExtensionModuleCardContent(
    availableModules: List<ExtensionModule>,
    selectedModules: List<ExtensionModule>,
    selectedModuleIds: Set<String>,
    onModuleIdsChange: (Set<String>) -> Unit,
    presetManager: ModulePresetManager,
    context: Context,
    showModuleSelector: MutableState<Boolean>,
    showPresetSelector: MutableState<Boolean>,
    showSavePresetDialog: MutableState<Boolean>,
    showTestDialog: MutableState<Boolean>,
    scope: AnimatedVisibilityScope
) {
    // spacedBy puts 12dp between every child, including the dividers, so hidden sections leave no
    // empty gaps.
    Column(
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Text(
            text = Strings.addCustomFeatures,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall
        )
        
        // 预设快速选择区域
        PresetQuickSelect(
            presetManager = presetManager,
            selectedModuleIds = selectedModuleIds,
            onPresetSelect = { preset ->
                // 解析预设中的模块ID并应用
                onModuleIdsChange(preset.moduleIds.toSet())
                android.widget.Toast.makeText(
                    context,
                    Strings.loadedFeatures.replace("%d", preset.name),
                    android.widget.Toast.LENGTH_SHORT
                ).show()
            },
            onShowAllPresets = { showPresetSelector.value = true }
        )
        
        // This divider is always shown, even when no modules are available and the chips below are
        // skipped.
        Divider()
        
        // 模块快速选择标签
        if (availableModules.isNotEmpty()) {
            Text(
                text = Strings.quickSelect,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.labelMedium
            )
            
            // Only the first six available modules become chips; the rest are reachable only
            // through the browse button. Toggling flips membership: with ids {a, b}, tapping b
            // sends {a} and tapping c sends {a, b, c}.
            QuickModuleChips(
                modules = availableModules.take(6),
                selectedModuleIds = selectedModuleIds,
                onModuleToggle = { module ->
                    val newIds = if (selectedModuleIds.contains(module.id)) {
                        // Removing an id that is absent would leave the set unchanged, but the
                        // contains check above means this branch only runs when the id is present.
                        selectedModuleIds - module.id
                    } else {
                        selectedModuleIds + module.id
                    }
                    onModuleIdsChange(newIds)
                }
            )
        }
        
        // 已选择的模块列表
        if (selectedModules.isNotEmpty()) {
            // This second divider and the whole section appear only while at least one resolved
            // module is selected.
            Divider()
            
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The count is the size of the selectedModules list, so an id in selectedModuleIds
                // with no matching module is not counted.
                Text(
                    text = Strings.selectedModulesCount.format(selectedModules.size),
                    color = MaterialTheme.colorScheme.primary,
                    style = MaterialTheme.typography.labelMedium
                )
                
                // 保存预设和清除按钮
                Row {
                    // Save only raises the flag; the preset is stored by whoever observes
                    // showSavePresetDialog.
                    TextButton(
                        onClick = { showSavePresetDialog.value = true },
                        contentPadding = PaddingValues(horizontal = 8.dp)
                    ) {
                        Icon(Icons.Default.Save, null, Modifier.size(14.dp))
                        Spacer(Modifier.width(2.dp))
                        Text(Strings.save, style = MaterialTheme.typography.labelSmall)
                    }
                    // Sending an empty set empties selectedModules on the next recomposition,
                    // which hides this section and the test button.
                    TextButton(
                        onClick = { onModuleIdsChange(emptySet()) },
                        contentPadding = PaddingValues(horizontal = 8.dp)
                    ) {
                        Text(Strings.clearAll, style = MaterialTheme.typography.labelSmall)
                    }
                }
            }
            
            // Each row removes only its own id; with {a, b, c}, removing b sends {a, c}.
            selectedModules.forEach { module ->
                SelectedModuleItem(
                    module = module,
                    onRemove = {
                        onModuleIdsChange(selectedModuleIds - module.id)
                    }
                )
            }
        }
        
        // 操作按钮
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // weight(1f) lets the browse button take the leftover width, while the presets and
            // test buttons keep their natural size.
            OutlinedButton(
                onClick = { showModuleSelector.value = true },
                modifier = Modifier.weight(1f)
            ) {
                Icon(Icons.Default.Extension, null, Modifier.size(16.dp))
                Spacer(Modifier.width(4.dp))
                Text(Strings.browseAll, style = MaterialTheme.typography.labelSmall)
            }
            
            // This sets the same flag as onShowAllPresets above, so both entry points open one
            // selector.
            OutlinedButton(
                onClick = { showPresetSelector.value = true }
            ) {
                Icon(Icons.Default.Bookmark, null, Modifier.size(16.dp))
                Spacer(Modifier.width(4.dp))
                Text(Strings.presets, style = MaterialTheme.typography.labelSmall)
            }
            
            // Visibility depends on the id set, not on the resolved list.
            if (selectedModuleIds.isNotEmpty()) {
                OutlinedButton(
                    onClick = { showTestDialog.value = true },
                ) {
                    // This button shows only an icon, so Strings.test is passed as its content
                    // description to serve as its accessible label, unlike the other icons, which
                    // pass null.
                    Icon(Icons.Default.PlayArrow, Strings.test, Modifier.size(16.dp))
                }
            }
        }
    }
}
