/*
 * A callable that turns a switch's checked value into a new isolation config.
 */
package com.brimevo.ui.components

import com.brimevo.core.isolation.IsolationConfig

/**
 * Advanced isolation toggle — app spoofing.
 */
internal class AppSpoofChange(
    private val onConfigChange: (IsolationConfig) -> Unit,
    private val config: IsolationConfig,
) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) {
        // The copy starts from the config held since construction.
        onConfigChange(config.copy(enableAppSpoof = enabled))
    }
}
