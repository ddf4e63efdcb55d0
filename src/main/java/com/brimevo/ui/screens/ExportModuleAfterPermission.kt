/*
 * Exports the module to Downloads and reports the outcome with a toast; since it suspends, it must
 * be called from a coroutine.
 */
package com.brimevo.ui.screens

import android.content.Context
import android.widget.Toast

import com.brimevo.core.extension.ExtensionManager
import com.brimevo.core.extension.ExtensionModule
import com.brimevo.core.i18n.Strings

internal suspend fun exportModuleAfterPermission(
    extensionManager: ExtensionManager,
    module: ExtensionModule,
    context: Context
) {
    val result = extensionManager.exportModuleToDownloads(module.id)
    if (result.isSuccess) {
        val path = result.getOrNull()
        // The long toast shows the returned path after a colon.
        Toast.makeText(context, Strings.exportSuccess + ": " + path, Toast.LENGTH_LONG).show()
    }
    // This is checked separately from isSuccess; a failure shows a short toast with the
    // exception's message.
    if (result.exceptionOrNull() != null) {
        Toast.makeText(
            context,
            Strings.exportFailed + ": " + result.exceptionOrNull()?.message,
            Toast.LENGTH_SHORT
        ).show()
    }
}
