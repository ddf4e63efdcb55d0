/*
 * Binds the latest file to a preview callback; invoking this no-argument function hands that file
 * to the callback.
 */
package com.brimevo.ui.components.htmlcoding

import com.brimevo.core.ai.htmlcoding.ProjectFileInfo

@Suppress("ClassName")
internal class FileGroupItemLatestPreviewClick(private val onPreviewClick: (ProjectFileInfo) -> Unit, private val latestFile: ProjectFileInfo) : () -> Unit {
    override fun invoke() {
        onPreviewClick(latestFile)
    }
}
