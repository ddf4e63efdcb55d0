/*
 * Displays a generated module's icon field as text inside its info card.
 */
package com.brimevo.ui.screens.aimodule

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.brimevo.core.extension.agent.GeneratedModuleData

/**
 * 模块信息卡片图标
 *
 * 在模块信息卡片中显示模块的图标文本。
 */
@Composable
internal fun ModuleInfoCardIcon(module: GeneratedModuleData) {
    // The icon string is drawn as-is at 24sp, with 12dp padding on every side.
    Text(
        text = module.icon,
        modifier = Modifier.padding(12.dp),
        fontSize = 24.sp
    )
}
