/*
 * Adapts a config-change callback into a no-argument action that always passes the basic config.
 */
package com.brimevo.ui.components

import com.brimevo.core.isolation.IsolationConfig

/**
 * Basic-config selector — applies [IsolationConfig.BASIC].
 */
internal class BasicConfigSelector(
    private val onConfigChange: (IsolationConfig) -> Unit,
) : () -> Unit {
    /**
     * Forwards a fixed value; the caller decides what applying it means.
     */
    override fun invoke() = onConfigChange(IsolationConfig.BASIC)
}
