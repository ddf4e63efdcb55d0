/*
 * Shows a message in the given snackbar host and suspends until the snackbar is dismissed or its
 * action is taken.
 */
package com.brimevo.ui.screens

import androidx.compose.material3.SnackbarHostState

suspend fun showSnackbarMessage(snackbarHostState: SnackbarHostState, message: String) {
    snackbarHostState.showSnackbar(message)
}
