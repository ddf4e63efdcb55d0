/*
 * Closes the export dialog and starts the file-creation launcher with a suggested name, so the
 * user picks where the module is saved; the chosen Uri comes back through the launcher's own
 * callback.
 */
package com.brimevo.ui.screens

import android.net.Uri

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState

import com.brimevo.core.extension.ExtensionManager
import com.brimevo.core.extension.ExtensionModule

internal class ChooseExportFileAction(
    private val extensionManager: ExtensionManager,
    private val module: ExtensionModule,
    private val createFileLauncher: ManagedActivityResultLauncher<String, Uri?>,
    private val showExportDialogState: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        showExportDialogState.value = false
        val fileName = extensionManager.getModuleExportFileName(module.id)
        // A null name from the manager falls back to a fixed default file name.
        createFileLauncher.launch(fileName ?: "module.wtamod")
    }
}
