package com.brimevo.ui.components

import com.brimevo.core.isolation.IsolationConfig

/**
 * Advanced isolation toggle — data path isolation.
 */
internal class DataPathIsolationChange(
    private val onConfigChange: (IsolationConfig) -> Unit,
    private val config: IsolationConfig,
) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) {
        // Only dataPathIsolation changes; every other field comes from the config captured at
        // construction.
        onConfigChange(config.copy(dataPathIsolation = enabled))
    }
}
