package com.brimevo.core.forcedrun

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// Button contents used by the forced-run permission UI
object ForcedRunPermissionButtons {

    // 刷新权限状态
    internal val refreshContent: @Composable RowScope.() -> Unit = {
        Text("刷新权限状态")
    }

    // 授权
    internal val grantContent: @Composable RowScope.() -> Unit = {
        Icon(
            imageVector = Icons.Outlined.Settings,
            contentDescription = null,
            modifier = Modifier.size(18.dp)
        )
        Spacer(modifier = Modifier.width(4.dp))
        Text("授权", fontSize = 14.sp)
    }

    // 开始
    internal val startContent: @Composable RowScope.() -> Unit = {
        Text("开始")
    }

    // 跳过（降级防护）
    internal val skipContent: @Composable RowScope.() -> Unit = {
        Text("跳过（降级防护）")
    }

    // Cancel
    internal val cancelContent: @Composable RowScope.() -> Unit = {
        Text("Cancel")
    }
}
