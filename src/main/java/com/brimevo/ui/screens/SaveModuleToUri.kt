/*
 * Writes the module to a user-chosen Uri through the extension manager and reports the outcome
 * with a toast; it suspends, so callers need a coroutine.
 */
package com.brimevo.ui.screens

import android.content.Context
import android.net.Uri
import android.widget.Toast

import com.brimevo.core.extension.ExtensionManager
import com.brimevo.core.extension.ExtensionModule
import com.brimevo.core.i18n.Strings

internal suspend fun saveModuleToUri(
    extensionManager: ExtensionManager,
    module: ExtensionModule,
    uri: Uri,
    context: Context
) {
    val result = extensionManager.exportModuleToUri(module.id, uri)
    if (result.isSuccess) {
        // No path is appended, unlike the Downloads export.
        Toast.makeText(context, Strings.exportSuccess, Toast.LENGTH_SHORT).show()
    }
    // A failure shows the exception's message after the failure text in a short toast.
    if (result.exceptionOrNull() != null) {
        Toast.makeText(
            context,
            Strings.exportFailed + ": " + result.exceptionOrNull()?.message,
            Toast.LENGTH_SHORT
        ).show()
    }
}
