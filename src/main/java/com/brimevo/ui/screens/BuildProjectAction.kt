/*
 * When invoked, builds the chosen project in the given coroutine scope. On success, it passes the
 * current name and icon to onCreated, along with the output path and framework from the build
 * result.
 */
package com.brimevo.ui.screens

import android.net.Uri
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.launch

// 构建项目
internal class BuildProjectAction(
    private val scope: kotlinx.coroutines.CoroutineScope,
    private val nodeBuilder: com.brimevo.core.linux.NodeProjectBuilder,
    private val projectPath: MutableState<String?>,
    private val onCreated: (name: String, outputPath: String, iconUri: android.net.Uri?, framework: com.brimevo.core.frontend.FrontendFramework?) -> Unit,
    private val projectName: MutableState<String>,
    private val appIcon: MutableState<Uri?>
) : () -> Unit {
    override fun invoke() {
        scope.launch {
            // projectPath must be set before this runs, because a null value throws inside the
            // coroutine.
            val result = nodeBuilder.buildProject(projectPath.value!!)
            // A failed build calls nothing.
            if (result.isSuccess) {
                val buildResult = result.getOrThrow()
                onCreated(projectName.value, buildResult.outputPath, appIcon.value, buildResult.framework)
            }
        }
    }
}
