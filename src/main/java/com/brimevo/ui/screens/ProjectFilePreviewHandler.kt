/*
 * Wraps previewProjectFile as a (ProjectFileInfo) -> Unit, binding scope and context once so each
 * call supplies only the file.
 */
package com.brimevo.ui.screens

import android.content.Context

import com.brimevo.core.ai.htmlcoding.ProjectFileInfo

import kotlinx.coroutines.CoroutineScope

class ProjectFilePreviewHandler(
    private val scope: CoroutineScope,
    private val context: Context
) : (ProjectFileInfo) -> Unit {
    override fun invoke(fileInfo: ProjectFileInfo) {
        previewProjectFile(scope, context, fileInfo)
    }
}
