/*
 * Renders a back-arrow icon button with a localized content description; each click calls the
 * supplied back callback directly, with no state of its own.
 */
package com.brimevo.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.brimevo.R

internal class NavigationIconContent(
    private val onNavigateBack: () -> Unit,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        IconButton(onClick = onNavigateBack) {
            Icon(Icons.Outlined.ArrowBack, stringResource(R.string.common_back))
        }
    }
}
