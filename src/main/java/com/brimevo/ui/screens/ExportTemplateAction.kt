/*
 * Exports one app as a template in a coroutine and shows either the saved path or the error in a
 * snackbar.
 */
package com.brimevo.ui.screens

import com.brimevo.core.export.ExportResult
import com.brimevo.core.i18n.Strings
import com.brimevo.data.model.WebApp

import kotlinx.coroutines.launch

internal class ExportTemplateAction(private val scope: kotlinx.coroutines.CoroutineScope, private val exporter: com.brimevo.core.export.AppExporter, private val app: WebApp, private val snackbarHostState: androidx.compose.material3.SnackbarHostState) : () -> Unit {
    /**
     * On success, result.path fills the %s placeholder in projectExportedTo. An Error shows its
     * message unchanged.
     */
    override fun invoke() { scope.launch { when (val result = exporter.exportAsTemplate(app)) { is ExportResult.Success -> snackbarHostState.showSnackbar(Strings.projectExportedTo.replace("%s", result.path)); is ExportResult.Error -> snackbarHostState.showSnackbar(result.message) } } }
}
