/*
 * Adapts a config-change callback into a no-argument click action fixed to the maximum config.
 */
package com.brimevo.ui.components

import com.brimevo.core.isolation.IsolationConfig

/**
 * Maximum-config selector — applies [IsolationConfig.MAXIMUM].
 */
internal class MaximumConfigSelector(
    private val onConfigChange: (IsolationConfig) -> Unit,
) : () -> Unit {
    /**
     * Each call sends the same value; nothing here checks the current config.
     */
    override fun invoke() = onConfigChange(IsolationConfig.MAXIMUM)
}
