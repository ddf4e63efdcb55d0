package com.brimevo.ui.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier

/**
 * Hosts 状态卡片内容项
 * Hosts status card content item
 * 
 * 用于 LazyColumn 的 item
 * Used as LazyColumn item
 * 
 * @param hostsRulesCount Hosts 规则数量状态
 * @param enabledSources 已启用源集合状态
 */
internal class HostsStatusCardItem(
    private val hostsRulesCount: MutableState<Int>,
    private val enabledSources: MutableState<Set<String>>
) {
    /**
     * Declared as an extension on LazyItemScope, so it can only be called from inside a LazyColumn
     * item block.
     */
    @Composable
    operator fun LazyItemScope.invoke() {
        Card(
            modifier = Modifier.fillMaxWidth(),
            colors = CardDefaults.cardColors(
                containerColor = MaterialTheme.colorScheme.primaryContainer
            )
        ) {
            // Passes the state holders rather than their current values, so later writes by the
            // import action reach the card through the same holders.
            HostsStatusCardContent(
                hostsRulesCount = hostsRulesCount,
                enabledSources = enabledSources
            )
        }
    }
}
