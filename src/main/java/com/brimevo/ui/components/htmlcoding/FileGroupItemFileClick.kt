/*
 * Binds one file to a click callback; invoking this no-argument function passes that file to the
 * callback.
 */
package com.brimevo.ui.components.htmlcoding

import com.brimevo.core.ai.htmlcoding.ProjectFileInfo

@Suppress("ClassName")
internal class FileGroupItemFileClick(private val onFileClick: (ProjectFileInfo) -> Unit, private val version: ProjectFileInfo) : () -> Unit {
    override fun invoke() {
        onFileClick(version)
    }
}
