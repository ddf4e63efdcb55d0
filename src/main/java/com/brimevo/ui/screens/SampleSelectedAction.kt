/*
 * Handles a chosen sample project. In the given scope it extracts the sample by its id, points the
 * shared path and name at it, then runs project detection and stores the result. isDetecting is
 * true only while detection runs.
 */
package com.brimevo.ui.screens

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.launch

// 示例项目选中
internal class SampleSelectedAction(
    private val scope: kotlinx.coroutines.CoroutineScope,
    private val context: Context,
    private val projectPath: MutableState<String?>,
    private val projectName: MutableState<String>,
    private val isDetecting: MutableState<Boolean>,
    private val detectionResult: MutableState<com.brimevo.core.frontend.ProjectDetectionResult?>
) : (com.brimevo.core.frontend.SampleProject) -> Unit {
    override fun invoke(sample: com.brimevo.core.frontend.SampleProject) {
        scope.launch {
            val result = com.brimevo.core.frontend.SampleProjectManager
                .extractSampleProject(context, sample.id)
            // If extraction fails, none of the shared state is touched.
            if (result.isSuccess) {
                val path = result.getOrThrow()
                // The path and name are set before detection starts.
                projectPath.value = path
                projectName.value = sample.name
                isDetecting.value = true
                detectionResult.value = com.brimevo.core.frontend.ProjectDetector.detectProject(path)
                isDetecting.value = false
            }
        }
    }
}
