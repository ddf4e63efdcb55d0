/*
 * Starts shortcut creation for one app in a coroutine and shows the outcome in a snackbar.
 */
package com.brimevo.ui.screens

import com.brimevo.core.export.ShortcutResult
import com.brimevo.core.i18n.Strings
import com.brimevo.data.model.WebApp

import kotlinx.coroutines.launch

internal class CreateShortcutAction(private val scope: kotlinx.coroutines.CoroutineScope, private val exporter: com.brimevo.core.export.AppExporter, private val app: WebApp, private val snackbarHostState: androidx.compose.material3.SnackbarHostState) : () -> Unit {
    /**
     * Each listed ShortcutResult case shows one snackbar. Success uses a fixed string and the
     * others use their own message. Only PermissionRequired uses the long duration.
     */
    override fun invoke() { scope.launch { val result = exporter.createShortcut(app); when (result) { is ShortcutResult.Success -> snackbarHostState.showSnackbar(Strings.shortcutCreatedSuccess); is ShortcutResult.Pending -> snackbarHostState.showSnackbar(result.message); is ShortcutResult.PermissionRequired -> snackbarHostState.showSnackbar(result.message, duration = androidx.compose.material3.SnackbarDuration.Long); is ShortcutResult.Error -> snackbarHostState.showSnackbar(result.message) } } }
}
