package com.brimevo.ui.components

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.brimevo.core.i18n.Strings

// Shared composable lambdas of the extension module card and its preset dialogs.
object ExtensionModuleCardSingletons {
    // Leading check of a preset chip that matches the selection.
    internal val presetMatchedIcon: @Composable () -> Unit = { Icon(Icons.Default.Check, null, Modifier.size(16.dp)) }

    // Close icon of the preset selector.
    internal val closeIcon: @Composable () -> Unit = { Icon(Icons.Default.Close, Strings.close) }
}
