/*
 * Maps a Boolean switch event onto a config change, usable wherever a (Boolean) -> Unit callback
 * is expected.
 */
package com.brimevo.ui.components

import com.brimevo.core.isolation.IsolationConfig

/**
 * Card-level toggle — ON applies [IsolationConfig.STANDARD],
 * OFF applies [IsolationConfig.DISABLED].
 */
internal class IsolationConfigToggle(
    private val onConfigChange: (IsolationConfig) -> Unit,
) : (Boolean) -> Unit {
    override fun invoke(isolated: Boolean) {
        // Off always means disabled, even if the basic or maximum config was active.
        onConfigChange(if (isolated) IsolationConfig.STANDARD else IsolationConfig.DISABLED)
    }
}
