/*
 * Opens the picked file through the content resolver, hands the stream to the manager's import,
 * and reports the outcome in one short toast.
 */
package com.brimevo.ui.screens

import android.net.Uri
import com.brimevo.core.extension.ExtensionManager
import com.brimevo.core.i18n.Strings

/**
 * 从文件导入模块
 */
internal suspend fun importModuleFromFile(
    context: android.content.Context,
    uri: Uri,
    manager: ExtensionManager
) {
    try {
        // If the resolver returns a null stream, nothing runs and no toast appears; use closes the
        // stream after the import, even when it throws.
        context.contentResolver.openInputStream(uri)?.use { inputStream ->
            val result = manager.importModule(inputStream)
            // A failed Result shows its error message, while thrown exceptions go to the catch
            // below.
            result.onSuccess { module ->
                android.widget.Toast.makeText(
                    context,
                    "${Strings.msgImportSuccess}: ${module.name}",
                    android.widget.Toast.LENGTH_SHORT
                ).show()
            }.onFailure { error ->
                android.widget.Toast.makeText(
                    context,
                    "${Strings.msgImportFailed}: ${error.message}",
                    android.widget.Toast.LENGTH_SHORT
                ).show()
            }
        }
    } catch (e: Exception) {
        // Covers exceptions from opening the stream or from the import call.
        android.widget.Toast.makeText(
            context,
            "${Strings.msgImportFailed}: ${e.message}",
            android.widget.Toast.LENGTH_SHORT
        ).show()
    }
}
