/*
 * Adapts a config-change callback into a no-argument click action, sending the same config as the
 * card toggle's ON.
 */
package com.brimevo.ui.components

import com.brimevo.core.isolation.IsolationConfig

/**
 * Standard-config selector — applies [IsolationConfig.STANDARD].
 */
internal class StandardConfigSelector(
    private val onConfigChange: (IsolationConfig) -> Unit,
) : () -> Unit {
    /**
     * Each call sends the same value, even if the standard config is already active.
     */
    override fun invoke() = onConfigChange(IsolationConfig.STANDARD)
}
