package com.brimevo.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import com.brimevo.core.linux.EnvironmentInfo

/**
 * “Linux 环境”页顶部操作图标
 *
 * 环境信息加载后显示重置按钮，点击后打开重置确认对话框。
 */
private class LinuxEnvironmentTopBarActions(
    private val envInfo: MutableState<EnvironmentInfo?>,
    private val showResetDialog: MutableState<Boolean>
) {
    @Composable
    operator fun RowScope.invoke() {
        // The reset action appears only once environment info has loaded; while envInfo is null,
        // nothing is shown.
        if (envInfo.value != null) {
            // Clicking only raises the dialog flag; this class performs no reset itself.
            IconButton(
                onClick = { showResetDialog.value = true },
                content = { Icon(Icons.Filled.Refresh, contentDescription = null) }
            )
        }
    }
}
