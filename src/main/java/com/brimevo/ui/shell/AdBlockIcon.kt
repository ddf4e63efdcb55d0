/*
 * Renders a shield icon that shows the shared ad-block flag: filled and primary-tinted when
 * enabled, outlined and muted when disabled. The flag is read during composition, so flipping it,
 * as AdBlockToggleAction does, recomposes the icon.
 */
package com.brimevo.ui.shell

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Shield
import androidx.compose.material.icons.outlined.Shield as OutlinedShield
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

/**
 * Ad block icon display composable
 */
internal class AdBlockIcon(
    private val adBlockCurrentlyEnabled: MutableState<Boolean>
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // All three arguments read the same value, so icon, description and tint always agree.
        Icon(
                    if (adBlockCurrentlyEnabled.value) Icons.Default.Shield else Icons.Outlined.OutlinedShield,
                    contentDescription = if (adBlockCurrentlyEnabled.value) com.brimevo.core.i18n.Strings.adBlockEnabled else com.brimevo.core.i18n.Strings.adBlockDisabled,
                    tint = if (adBlockCurrentlyEnabled.value) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurfaceVariant
                )
    }
}
