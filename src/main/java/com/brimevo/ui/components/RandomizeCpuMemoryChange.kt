/*
 * Builds a copy of the isolation config in which only fingerprintConfig.randomizeCpuMemory is
 * replaced by the switch value, then passes that copy to onConfigChange.
 */
package com.brimevo.ui.components

import com.brimevo.core.isolation.IsolationConfig

/**
 * Toggles the first flag of the fingerprint config.
 */
internal class RandomizeCpuMemoryChange(
    private val onConfigChange: (IsolationConfig) -> Unit,
    private val config: IsolationConfig,
) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) {
        onConfigChange(
            config.copy(
                fingerprintConfig = config.fingerprintConfig.copy(randomizeCpuMemory = enabled),
            )
        )
    }
}
