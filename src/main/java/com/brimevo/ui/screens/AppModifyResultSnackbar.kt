/*
 * Shows a snackbar message for the outcome of a shortcut or clone operation.
 */
package com.brimevo.ui.screens

import androidx.compose.material3.SnackbarHostState

import com.brimevo.core.appmodifier.AppModifyResult
import com.brimevo.core.i18n.Strings

internal suspend fun showAppModifyResultSnackbar(
    result: AppModifyResult,
    snackbarHostState: SnackbarHostState,
) {
    // Other result types return early with no snackbar; an error joins the failed label and
    // result.message with a colon and a space.
    val message = when (result) {
        is AppModifyResult.ShortcutSuccess -> Strings.shortcutCreated
        is AppModifyResult.CloneSuccess -> Strings.cloneSuccess
        is AppModifyResult.Error -> "${Strings.failed}: ${result.message}"
        else -> return
    }
    snackbarHostState.showSnackbar(message)
}
