/*
 * Packages refreshProjectFiles as a no-argument callback. It holds the session-id state, file
 * manager and file-list state, so a caller can trigger a refresh without passing them.
 */
package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.brimevo.core.ai.htmlcoding.ProjectFileInfo
import com.brimevo.core.ai.htmlcoding.ProjectFileManager

class ProjectFilesRefresher(
    private val currentSessionId: State<String?>,
    private val projectFileManager: ProjectFileManager,
    private val projectFiles: MutableState<List<ProjectFileInfo>>
) : () -> Unit {
    override fun invoke() {
        refreshProjectFiles(currentSessionId, projectFileManager, projectFiles)
    }
}
