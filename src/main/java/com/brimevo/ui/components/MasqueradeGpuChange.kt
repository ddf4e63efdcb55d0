/*
 * Maps a switch's Boolean onto a copy of the captured config whose fingerprint config carries it
 * as masqueradeGpu, and passes that copy to onConfigChange.
 */
package com.brimevo.ui.components

import com.brimevo.core.isolation.IsolationConfig

/**
 * Toggles the second flag of the fingerprint config.
 */
internal class MasqueradeGpuChange(
    private val onConfigChange: (IsolationConfig) -> Unit,
    private val config: IsolationConfig,
) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) {
        onConfigChange(
            config.copy(
                fingerprintConfig = config.fingerprintConfig.copy(masqueradeGpu = enabled),
            )
        )
    }
}
