/*
 * Wraps exportAllToHtmlProject as a no-argument callback that exports the current session's files,
 * passing along the scope, context, storage and an optional export handler captured at
 * construction.
 */
package com.brimevo.ui.screens

import android.content.Context

import androidx.compose.runtime.MutableState

import com.brimevo.core.ai.htmlcoding.HtmlCodingSession
import com.brimevo.core.ai.htmlcoding.HtmlCodingStorage
import com.brimevo.core.ai.htmlcoding.ProjectFile

import kotlinx.coroutines.CoroutineScope

internal class HtmlCodingExportAction(
    private val scope: CoroutineScope,
    private val context: Context,
    private val onExportToHtmlProject: ((List<ProjectFile>, String) -> Unit)?,
    private val storage: HtmlCodingStorage,
    private val currentSession: MutableState<HtmlCodingSession?>
) : () -> Unit {
    /**
     * The handler may be null and is passed on unchanged, so what happens without one is decided
     * inside exportAllToHtmlProject, not here.
     */
    override fun invoke() {
        exportAllToHtmlProject(
            scope = scope,
            context = context,
            onExportToHtmlProject = onExportToHtmlProject,
            storage = storage,
            currentSession = currentSession
        )
    }
}
