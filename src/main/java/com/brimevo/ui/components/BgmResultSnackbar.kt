package com.brimevo.ui.components

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarData
import androidx.compose.runtime.Composable

@Composable
internal fun BgmResultSnackbar(data: SnackbarData) {
    // Success is signalled only by a leading ✓ in the message; any other text, including an empty
    // message, gets error colors.
    val isSuccess = data.visuals.message.startsWith("✓")
    Snackbar(
        snackbarData = data,
        shape = MaterialTheme.shapes.medium,
        containerColor = if (isSuccess) MaterialTheme.colorScheme.primaryContainer else MaterialTheme.colorScheme.errorContainer,
        contentColor = if (isSuccess) MaterialTheme.colorScheme.onPrimaryContainer else MaterialTheme.colorScheme.onErrorContainer
    )
}
