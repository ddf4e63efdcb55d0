/*
 * Handles confirming the export dialog: it closes the dialog, then takes one of three paths
 * depending on Android version and storage permission. On Android 10 and newer, or when the write
 * permission is already granted, it launches a coroutine in the given scope that exports to
 * Downloads and toasts the result. Otherwise it only asks for the permission through the launcher,
 * and no export starts in this call.
 */
package com.brimevo.ui.screens

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.widget.Toast

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState
import androidx.core.content.ContextCompat

import com.brimevo.core.extension.ExtensionManager
import com.brimevo.core.extension.ExtensionModule
import com.brimevo.core.i18n.Strings

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Implements Function0 so an instance can be passed wherever a () -> Unit is expected.
 */
internal class ExportModuleConfirm(
    private val context: Context,
    private val scope: CoroutineScope,
    private val permissionLauncher: ManagedActivityResultLauncher<String, Boolean>,
    private val showExportDialogState: MutableState<Boolean>,
    private val extensionManager: ExtensionManager,
    private val module: ExtensionModule
) : Function0<Unit> {
    override fun invoke() {
        // The dialog closes first on every branch, including the one that only requests
        // permission.
        showExportDialogState.value = false
        // Below Android 10, writing to Downloads needs the storage permission
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            scope.launch {
                val result = extensionManager.exportModuleToDownloads(module.id)
                if (result.isSuccess) {
                    val path = result.getOrNull()
                    // A long toast leaves time to read the saved path.
                    Toast.makeText(context, Strings.exportSuccess + "\n" + path, Toast.LENGTH_LONG).show()
                }
                // Success and failure are checked independently; a failure toasts the exception
                // message.
                if (result.exceptionOrNull() != null) {
                    Toast.makeText(
                        context,
                        Strings.exportFailed + ": " + result.exceptionOrNull()?.message,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        } else if (ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            // The permission is already held here.
            scope.launch {
                // This is the same export and the same toasts as the Android 10 branch, repeated
                // here.
                val result = extensionManager.exportModuleToDownloads(module.id)
                if (result.isSuccess) {
                    val path = result.getOrNull()
                    Toast.makeText(context, Strings.exportSuccess + "\n" + path, Toast.LENGTH_LONG).show()
                }
                if (result.exceptionOrNull() != null) {
                    Toast.makeText(
                        context,
                        Strings.exportFailed + ": " + result.exceptionOrNull()?.message,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        } else {
            // This only requests the permission; the export itself does not run from this call.
            permissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
    }
}
