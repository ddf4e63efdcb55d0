/*
 * Binds one version to a preview callback; invoking this no-argument function hands that version
 * to the callback.
 */
package com.brimevo.ui.components.htmlcoding

import com.brimevo.core.ai.htmlcoding.ProjectFileInfo

@Suppress("ClassName")
internal class FileGroupItemVersionPreviewClick(private val onPreviewClick: (ProjectFileInfo) -> Unit, private val version: ProjectFileInfo) : () -> Unit {
    override fun invoke() {
        onPreviewClick(version)
    }
}
