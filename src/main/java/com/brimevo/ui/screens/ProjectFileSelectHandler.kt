/*
 * Packages selectProjectFile as a (ProjectFileInfo) -> Unit callback. The scope, selected-file
 * state, session-id state, file manager and content state are captured once at construction. Each
 * invocation forwards them with the chosen file. The state holders are shared references, so the
 * handler and its creator work on the same objects.
 */
package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.brimevo.core.ai.htmlcoding.ProjectFileInfo
import com.brimevo.core.ai.htmlcoding.ProjectFileManager

import kotlinx.coroutines.CoroutineScope

class ProjectFileSelectHandler(
    private val scope: CoroutineScope,
    private val selectedProjectFile: MutableState<ProjectFileInfo?>,
    private val currentSessionId: State<String?>,
    private val projectFileManager: ProjectFileManager,
    private val selectedFileContent: MutableState<String?>
) : (ProjectFileInfo) -> Unit {
    override fun invoke(fileInfo: ProjectFileInfo) {
        selectProjectFile(scope, selectedProjectFile, currentSessionId, projectFileManager, selectedFileContent, fileInfo)
    }
}
