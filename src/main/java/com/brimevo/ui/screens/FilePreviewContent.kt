/*
 * Renders the preview panel from two caller-owned states that hold the selected file and its text.
 * Closing clears both states, and opening in a browser hands the current file to
 * previewProjectFile.
 */
package com.brimevo.ui.screens

import android.content.Context
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.brimevo.core.ai.htmlcoding.ProjectFileInfo
import com.brimevo.ui.components.htmlcoding.FilePreviewPanel
import kotlinx.coroutines.CoroutineScope

/**
 * Must be called inside an animated visibility block, because it extends AnimatedVisibilityScope.
 */
@Composable
fun AnimatedVisibilityScope.FilePreviewContent(
    selectedProjectFile: MutableState<ProjectFileInfo?>,
    selectedFileContent: MutableState<String?>,
    scope: CoroutineScope,
    context: Context
) {
    // The browser action reads the selection when clicked and does nothing if it is already null.
    FilePreviewPanel(
        fileInfo = selectedProjectFile.value,
        content = selectedFileContent.value,
        onClose = {
            selectedProjectFile.value = null
            selectedFileContent.value = null
        },
        onOpenInBrowser = {
            selectedProjectFile.value?.let { file ->
                previewProjectFile(scope, context, file)
            }
        },
        modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp)
    )
}
