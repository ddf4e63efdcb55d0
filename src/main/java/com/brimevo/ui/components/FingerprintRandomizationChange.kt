/*
 * Switch callback that reports a copy of the given isolation config with only fingerprint
 * randomisation set to the toggled value.
 */
package com.brimevo.ui.components

import com.brimevo.core.isolation.IsolationConfig

/**
 * Advanced isolation toggle — fingerprint randomisation.
 */
internal class FingerprintRandomizationChange(
    private val onConfigChange: (IsolationConfig) -> Unit,
    private val config: IsolationConfig,
) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) {
        onConfigChange(config.copy(enableFingerprintRandomization = enabled))
    }
}
