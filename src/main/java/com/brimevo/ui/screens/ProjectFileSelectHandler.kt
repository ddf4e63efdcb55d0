package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.brimevo.core.ai.htmlcoding.ProjectFileInfo
import com.brimevo.core.ai.htmlcoding.ProjectFileManager

import kotlinx.coroutines.CoroutineScope

/**
 * Adapts selectProjectFile to a plain (ProjectFileInfo) -> Unit callback, binding the screen's
 * state holders so a file click passes only the file.
 */
class ProjectFileSelectHandler(
    private val scope: CoroutineScope,
    private val selectedProjectFileDelegate: MutableState<ProjectFileInfo?>,
    private val currentSessionIdDelegate: State<String?>,
    private val projectFileManager: ProjectFileManager,
    private val selectedFileContentDelegate: MutableState<String?>
) : (ProjectFileInfo) -> Unit {
    override fun invoke(fileInfo: ProjectFileInfo) {
        selectProjectFile(scope, selectedProjectFileDelegate, currentSessionIdDelegate, projectFileManager, selectedFileContentDelegate, fileInfo)
    }
}
