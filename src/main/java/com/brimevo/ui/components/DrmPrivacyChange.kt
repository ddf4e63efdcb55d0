package com.brimevo.ui.components

import com.brimevo.core.isolation.IsolationConfig

/**
 * Advanced isolation toggle — DRM privacy.
 */
internal class DrmPrivacyChange(
    private val onConfigChange: (IsolationConfig) -> Unit,
    private val config: IsolationConfig,
) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) {
        // Changes only drmPrivacyEnabled; every other field is copied from the captured config.
        onConfigChange(config.copy(drmPrivacyEnabled = enabled))
    }
}
